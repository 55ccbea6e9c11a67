/*
 * Fetches a player's skin data in two chained asynchronous HTTP calls. The name goes to the
 * profile API to get the profile id, and that id goes to the session server, whose properties
 * array holds the textures entry. Both base URLs default to Mojang's public services and can be
 * overridden with the mannequins.profileApi and mannequins.sessionApi system properties. A 404 at
 * either step gives an empty Optional, while any other non-200 status completes the future
 * exceptionally.
 */
package com.example.mannequins;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.properties.Property;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

/** Looks up skins: player name to profile id, then id to the {@code textures} property. */
public final class SkinResolver {

    private static final HttpClient HTTP = HttpClient.newHttpClient();

    /** The named player's textures property; empty when the name is unknown. */
    public static CompletableFuture<Optional<Property>> resolveTextures(String name) {
        // A null name lookup skips the session call. unsigned=false asks the session server for
        // the signature, which is passed on when present and is null otherwise.
        return get(System.getProperty("mannequins.profileApi", "https://api.mojang.com")
                + "/users/profiles/minecraft/" + name)
                .thenCompose(profile -> profile == null ? CompletableFuture.completedFuture(null)
                        : get(System.getProperty("mannequins.sessionApi", "https://sessionserver.mojang.com")
                                + "/session/minecraft/profile/" + profile.get("id").getAsString() + "?unsigned=false"))
                .thenApply(session -> {
                    if (session != null) for (JsonElement e : session.getAsJsonArray("properties")) {
                        JsonObject p = e.getAsJsonObject();
                        if (p.get("name").getAsString().equals("textures")) return Optional.of(new Property("textures",
                                p.get("value").getAsString(), p.has("signature") ? p.get("signature").getAsString() : null));
                    }
                    return Optional.empty();
                });
    }

    private static CompletableFuture<JsonObject> get(String url) {
        return HTTP.sendAsync(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString())
                .thenApply(r -> {
                    // A 404 maps to null, so an unknown name is a normal empty result rather than
                    // an error.
                    if (r.statusCode() == 404) return null;
                    if (r.statusCode() != 200) throw new IllegalStateException("HTTP " + r.statusCode() + " from " + url);
                    return JsonParser.parseString(r.body()).getAsJsonObject();
                });
    }
}
