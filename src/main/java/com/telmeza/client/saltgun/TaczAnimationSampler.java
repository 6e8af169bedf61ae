/*
 * Reads Bedrock-style animation JSON from the classpath and returns a bone channel's value at a
 * given time. Each file is parsed on first request into Clip records and cached for later calls.
 * length, hasChannel and sample all go through the same clip lookup. Sampling wraps the time for
 * looping clips, otherwise holds the first or last key, and interpolates linearly between
 * neighbouring keys. A missing clip, bone or channel gives length 0 or a zero vector. A missing
 * file throws IllegalStateException, and malformed JSON throws from Gson.
 */
package com.telmeza.client.saltgun;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/// Samples the bundled Bedrock/TACZ animation files (pixels and degrees), each parsed once from the classpath.
final class TaczAnimationSampler {
    /**
     * sample returns a clone of this array, so callers can change the result without altering the
     * shared array.
     */
    static final float[] ZERO = {0.0F, 0.0F, 0.0F};

    private static final String DIRECTORY = "/assets/telmeza/animations/";
    /**
     * Maps each file name to its clips, keyed by animation name. If load throws, computeIfAbsent
     * stores nothing, so the next call tries the file again.
     */
    private static final Map<String, Map<String, Clip>> FILES = new ConcurrentHashMap<>();

    private TaczAnimationSampler() {
    }

    static float length(String file, String animation) {
        Clip clip = clip(file, animation);
        // An unknown animation reports length 0.
        return clip == null ? 0.0F : clip.length;
    }

    static boolean hasChannel(String file, String animation, String bone, String channel) {
        return track(file, animation, bone, channel) != null;
    }

    static float[] sample(String file, String animation, String bone, String channel, float seconds) {
        Clip clip = clip(file, animation);
        Track track = track(file, animation, bone, channel);
        if (track == null) {
            // A missing clip, bone or channel each gives a fresh zero vector.
            return ZERO.clone();
        }
        // Looping clips wrap the time: with length 2.0, 5.5 seconds samples at 1.5. Clips that
        // don't loop, or have zero length, pass the time through, and Track.at clamps it to the
        // end keys.
        float time = clip.loop && clip.length > 0.0F ? seconds % clip.length : seconds;
        return track.at(time);
    }

    private static Clip clip(String file, String animation) {
        return FILES.computeIfAbsent(file, TaczAnimationSampler::load).get(animation);
    }

    private static Track track(String file, String animation, String bone, String channel) {
        Clip clip = clip(file, animation);
        if (clip == null) {
            return null;
        }
        Map<String, Track> channels = clip.bones.get(bone);
        return channels == null ? null : channels.get(channel);
    }

    private static Map<String, Clip> load(String file) {
        String resource = DIRECTORY + file;
        // getResourceAsStream returns null for a missing resource. That case becomes an
        // IOException, so it is wrapped the same way as a read failure.
        try (InputStream stream = TaczAnimationSampler.class.getResourceAsStream(resource)) {
            if (stream == null) {
                throw new IOException("Missing " + resource);
            }
            JsonObject animations = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("animations");
            Map<String, Clip> clips = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : animations.entrySet()) {
                clips.put(entry.getKey(), Clip.parse(entry.getValue().getAsJsonObject()));
            }
            return clips;
        } catch (IOException exception) {
            // Wrapped in an unchecked exception because load is used as a computeIfAbsent mapping
            // function.
            throw new IllegalStateException("Unable to load the animation " + resource, exception);
        }
    }

    private record Clip(float length, boolean loop, Map<String, Map<String, Track>> bones) {
        static Clip parse(JsonObject json) {
            // A missing animation_length counts as 0, which also turns off wrapping in sample.
            float length = json.has("animation_length") ? json.get("animation_length").getAsFloat() : 0.0F;
            // Only boolean true or the string "loop" make the clip wrap; a missing or
            // non-primitive value does not.
            JsonElement loop = json.get("loop");
            // "hold_on_last_frame" and false both clamp to the last key.
            boolean loops = loop != null && loop.isJsonPrimitive()
                    && (loop.getAsJsonPrimitive().isBoolean() ? loop.getAsBoolean() : "loop".equals(loop.getAsString()));
            Map<String, Map<String, Track>> bones = new HashMap<>();
            // A clip without bones parses to an empty map, so every track lookup on it misses.
            if (json.has("bones")) {
                for (Map.Entry<String, JsonElement> bone : json.getAsJsonObject("bones").entrySet()) {
                    Map<String, Track> channels = new HashMap<>();
                    for (Map.Entry<String, JsonElement> channel : bone.getValue().getAsJsonObject().entrySet()) {
                        channels.put(channel.getKey(), Track.parse(channel.getValue()));
                    }
                    bones.put(bone.getKey(), channels);
                }
            }
            return new Clip(length, loops, bones);
        }
    }

    /// Keyframes by time; each key holds the value arriving (pre) and leaving (post).
    private record Track(float[] times, float[][] pre, float[][] post) {
        static Track parse(JsonElement json) {
            // TreeMap sorts the keys by numeric time, which Track.at depends on. Key strings that
            // parse to the same float, such as "1" and "1.0", collapse into one key, and the later
            // one wins.
            TreeMap<Float, JsonElement> keys = new TreeMap<>();
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> key : json.getAsJsonObject().entrySet()) {
                    keys.put(Float.parseFloat(key.getKey()), key.getValue());
                }
            } else {
                // A bare value or array with no time keys becomes a constant track with a single
                // key at time 0.
                keys.put(0.0F, json);
            }
            float[] times = new float[keys.size()];
            float[][] pre = new float[keys.size()][];
            float[][] post = new float[keys.size()][];
            int i = 0;
            for (Map.Entry<Float, JsonElement> key : keys.entrySet()) {
                times[i] = key.getKey();
                JsonElement value = key.getValue();
                if (value.isJsonObject()) {
                    JsonObject object = value.getAsJsonObject();
                    // A key object may give pre, post or both. A missing post falls back to pre,
                    // and a missing pre falls back to post, so one side alone serves both.
                    post[i] = vector(object.has("post") ? object.get("post") : object.get("pre"));
                    pre[i] = object.has("pre") ? vector(object.get("pre")) : post[i];
                } else {
                    post[i] = vector(value);
                    pre[i] = post[i];
                }
                i++;
            }
            return new Track(times, pre, post);
        }

        private static float[] vector(JsonElement json) {
            // An array is read as x, y, z from its first three entries. A single number is spread
            // to all three axes, so 15 becomes {15, 15, 15}.
            if (json.isJsonArray()) {
                var array = json.getAsJsonArray();
                return new float[]{array.get(0).getAsFloat(), array.get(1).getAsFloat(), array.get(2).getAsFloat()};
            }
            float value = json.getAsFloat();
            return new float[]{value, value, value};
        }

        float[] at(float time) {
            int last = times.length - 1;
            // At or before the first key, and at or after the last, the value holds at that key's
            // post value. This also covers tracks with a single key.
            if (time <= times[0]) {
                return post[0].clone();
            }
            if (time >= times[last]) {
                return post[last].clone();
            }
            // Scans for the first key not earlier than time. The scan stops before the end,
            // because time here is below the last key.
            int next = 1;
            while (times[next] < time) {
                next++;
            }
            // Sorted distinct times keep the divisor positive. With keys at 1.0 and 3.0, time 1.5
            // gives alpha 0.25, a quarter of the way between the two keys.
            float alpha = (time - times[next - 1]) / (times[next] - times[next - 1]);
            // Interpolation leaves the earlier key from its post value and arrives at the later
            // key's pre value, so a key can jump from one value to another.
            float[] from = post[next - 1];
            float[] to = pre[next];
            return new float[]{
                    from[0] + (to[0] - from[0]) * alpha,
                    from[1] + (to[1] - from[1]) * alpha,
                    from[2] + (to[2] - from[2]) * alpha
            };
        }
    }
}
