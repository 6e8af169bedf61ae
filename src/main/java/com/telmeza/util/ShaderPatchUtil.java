/*
 * Adds mappings for four mod block ids to shader packs' shaders/block.properties files and removes
 * them again, in unpacked pack folders and zip packs alike. patchBlockProperties finds the
 * material ids a pack already gives to chosen vanilla blocks (detectReferenceIds, scoreTokens),
 * falls back to fixed ids, and appends a marked section. stripPreviousTelmeZaPatch reverses that,
 * and runUnpatch applies it across a shaderpacks folder through unpatchDirectory and unpatchZip,
 * collecting counts and per-pack errors into a PatchResult. runPatch only counts candidate packs
 * and reports nothing patched. fingerprint hashes the folder listing so callers can compare two
 * snapshots. The only shared state is two static maps, filled once in the static block and only
 * read afterwards.
 */
package com.telmeza.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class ShaderPatchUtil {

    /**
     * Shaderpack mutation is disabled.
     */
    public static final boolean SHADERPACK_MUTATION_ENABLED = false;

    /**
     * Maps each mod block id to the vanilla block names whose material id it should share. The
     * first name in each list that a pack maps wins in resolveMaterialIds. Insertion order fixes
     * the order of the lines written by patchBlockProperties.
     */
    private static final LinkedHashMap<String, List<String>> REFERENCE_TOKENS = new LinkedHashMap<>();
    /**
     * Material id used for a mod block when the pack maps none of its vanilla names. Its keys must
     * match REFERENCE_TOKENS, or resolveMaterialIds would store null for a missing key.
     */
    private static final LinkedHashMap<String, String> FALLBACK_IDS = new LinkedHashMap<>();

    static {
        REFERENCE_TOKENS.put("telmeza:parasitic_hive", List.of("bee_nest", "beehive"));
        REFERENCE_TOKENS.put("telmeza:crimson_hive", List.of("crimson_stem", "crimson_hyphae"));
        REFERENCE_TOKENS.put("telmeza:warped_hive", List.of("warped_stem", "warped_hyphae"));
        REFERENCE_TOKENS.put("telmeza:void_hive", List.of("chorus_flower"));

        FALLBACK_IDS.put("telmeza:parasitic_hive", "10676");
        FALLBACK_IDS.put("telmeza:crimson_hive", "10216");
        FALLBACK_IDS.put("telmeza:warped_hive", "10224");
        FALLBACK_IDS.put("telmeza:void_hive", "10508");
    }

    /**
     * Matches a whole stripped property line such as "block.10216 = crimson_stem warped_stem",
     * giving group 1 "10216" and group 2 " crimson_stem warped_stem". Whitespace is allowed before
     * '=' but not between "block." and the number.
     */
    private static final Pattern BLOCK_KEY = Pattern.compile("^block\\.(-?\\d+)\\s*=(.*)$");

    private static final String MARKER_BEGIN = "# Parasitic Bees - auto-patched nest materials";
    private static final String MARKER_END = "# End Parasitic Bees nest materials";
    /**
     * Starting content for a pack without block.properties. stripPreviousTelmeZaPatch drops each
     * of its three lines by prefix, so removing the mappings also removes this header.
     */
    private static final String CREATED_HEADER = """
            # Parasitic Bees - created block.properties for nest materials
            # Pack had no block.properties; using Complementary-compatible material IDs.
            # Reload shaders after install if nests still look flat.
            """;

    /**
     * Immutable summary of a whole-folder run. Null lists become empty, and non-null lists are
     * copied with List.copyOf, so later changes to the caller's lists do not show here.
     */
    public static final class PatchResult {
        public final boolean folderNotFound;
        public final int patchedDirs;
        public final int patchedZips;
        public final int scannedPacks;
        public final List<String> patchedNames;
        public final List<String> errors;

        public PatchResult(boolean folderNotFound, int patchedDirs, int patchedZips, int scannedPacks,
                           List<String> patchedNames, List<String> errors) {
            this.folderNotFound = folderNotFound;
            this.patchedDirs = patchedDirs;
            this.patchedZips = patchedZips;
            this.scannedPacks = scannedPacks;
            this.patchedNames = patchedNames != null ? List.copyOf(patchedNames) : List.of();
            this.errors = errors != null ? List.copyOf(errors) : List.of();
        }

        public boolean isSuccess() {
            return !folderNotFound && errors.isEmpty();
        }

        public int patchedTotal() {
            return patchedDirs + patchedZips;
        }

        public boolean didPatch() {
            return patchedTotal() > 0;
        }

        /**
         * The checks run in order. Any result with nothing changed, no errors and the folder
         * present gets the disabled message, and a missing folder outranks errors. For example, 2
         * changed folders and 1 changed zip give "Removed ... from 3 shaderpack(s): a, b, c (2
         * dirs, 1 zips)".
         */
        public String getMessage() {
            if (patchedTotal() == 0 && errors.isEmpty() && !folderNotFound) {
                return "Shaderpack patching is disabled. Nests use vanilla stem textures; "
                        + "Complementary/Iris are not modified. Use unpatchshaders to remove old leftover entries.";
            }
            if (folderNotFound) {
                return "Shaderpacks folder not found. Create it or run from your game directory.";
            }
            if (!errors.isEmpty()) {
                return "Shaderpack cleanup completed with errors: " + String.join("; ", errors);
            }
            int total = patchedTotal();
            if (total == 0) {
                if (scannedPacks == 0) {
                    return "No shaderpacks found.";
                }
                return "No Parasitic Bees shaderpack leftovers found.";
            }
            String names = summarizeNames(patchedNames, 4);
            return "Removed Parasitic Bees overrides from "
                    + total + " shaderpack(s): " + names
                    + " (" + patchedDirs + " dirs, " + patchedZips + " zips)";
        }

        /**
         * Returns null when nothing changed, so callers must check for null before sending. At
         * most three names are listed.
         */
        public String getChatMessage() {
            if (!didPatch()) {
                return null;
            }
            String names = summarizeNames(patchedNames, 3);
            return "Parasitic Bees: removed leftover shader overrides from "
                    + patchedTotal() + " pack(s)"
                    + (names.isEmpty() ? "" : " — " + names)
                    + ". Reload shaders if already enabled.";
        }
    }

    /**
     * Text produced by patchBlockProperties, with a flag saying whether it differs from the input.
     * When the flag is false the content is the input, with null turned into an empty string.
     */
    public static final class PatchContentResult {
        public final String content;
        public final boolean wasPatched;

        PatchContentResult(String content, boolean wasPatched) {
            this.content = content;
            this.wasPatched = wasPatched;
        }
    }

    /**
     * Value type compared on both fields. A caller can keep one instance and compare it with a
     * later one to see whether the folder changed.
     */
    public static final class FolderFingerprint {
        public final long packCount;
        public final long signature;

        public FolderFingerprint(long packCount, long signature) {
            this.packCount = packCount;
            this.signature = signature;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof FolderFingerprint other)) return false;
            return packCount == other.packCount && signature == other.signature;
        }

        @Override
        public int hashCode() {
            return Objects.hash(packCount, signature);
        }
    }

    /**
     * Joins up to max names and notes how many were left out. For example, [a, b, c, d, e] with
     * max 3 gives "a, b, c (+2 more)". A null or empty list gives an empty string.
     */
    private static String summarizeNames(List<String> names, int max) {
        if (names == null || names.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Math.min(max, names.size()); i++) {
            if (i > 0) sb.append(", ");
            sb.append(names.get(i));
        }
        if (names.size() > max) {
            sb.append(" (+").append(names.size() - max).append(" more)");
        }
        return sb.toString();
    }

    /**
     * For each mod block in REFERENCE_TOKENS order, takes the id of the first of its vanilla names
     * that the pack maps, or else the fallback. For example, content "block.10001=bee_nest" gives
     * telmeza:parasitic_hive the id 10001 and the other three their fallbacks. Null or empty
     * content skips detection, so every block gets its fallback.
     */
    public static LinkedHashMap<String, String> resolveMaterialIds(String content) {
        LinkedHashMap<String, String> resolved = new LinkedHashMap<>();
        Map<String, String> detected = content != null && !content.isEmpty()
                ? detectReferenceIds(content)
                : Map.of();

        for (var e : REFERENCE_TOKENS.entrySet()) {
            String ourBlock = e.getKey();
            String id = null;
            for (String token : e.getValue()) {
                if (detected.containsKey(token)) {
                    id = detected.get(token);
                    break;
                }
            }
            if (id == null) {
                id = FALLBACK_IDS.get(ourBlock);
            }
            resolved.put(ourBlock, id);
        }
        return resolved;
    }

    /**
     * Parses block.N= entries, joining values continued with a trailing backslash, and scores each
     * finished entry. It returns a map from vanilla name to the material id of its best-scoring
     * entry. Lines are split on '\n' only; a trailing '\r' is removed by strip.
     */
    static Map<String, String> detectReferenceIds(String content) {
        Map<String, String> best = new HashMap<>();
        Map<String, Integer> bestScore = new HashMap<>();
        String currentId = null;
        StringBuilder rhs = new StringBuilder();
        boolean continuing = false;

        for (String rawLine : content.split("\n", -1)) {
            // Directive lines pass through stripInlineComment but still start with '#', so the
            // checks below skip them. Entries in every branch of an #if are therefore scored.
            String line = stripInlineComment(rawLine).stripTrailing();
            String stripped = line.strip();

            if (!continuing) {
                if (stripped.isEmpty() || stripped.startsWith("#")) continue;
                Matcher m = BLOCK_KEY.matcher(stripped);
                if (!m.matches()) continue;
                // The previous entry was already scored and cleared at the end of the prior line,
                // so starting fresh here loses nothing.
                currentId = m.group(1);
                rhs.setLength(0);
                rhs.append(m.group(2).strip());
            } else {
                // Inside a continued value, blank and comment lines are passed over without ending
                // the entry.
                if (stripped.isEmpty() || stripped.startsWith("#")) continue;
                Matcher m = BLOCK_KEY.matcher(stripped);
                // A new key while a value is still continued ends the pending entry: it is scored
                // before its id is replaced.
                if (m.matches()) {
                    if (currentId != null) {
                        scoreTokens(currentId, rhs.toString(), best, bestScore);
                    }
                    currentId = m.group(1);
                    rhs.setLength(0);
                    rhs.append(m.group(2).strip());
                    continuing = false;
                } else {
                    // Continued text is joined with a space. The split on whitespace in
                    // scoreTokens absorbs any doubled spaces.
                    rhs.append(' ').append(stripped);
                }
            }

            // A trailing backslash continues the value on the next line
            continuing = rhs.length() > 0 && rhs.charAt(rhs.length() - 1) == '\\';
            if (continuing) {
                // Drops the backslash so it does not stick to the last token. For example,
                // "block.5=bee_nest \" followed by "beehive" gives the value "bee_nest  beehive".
                rhs.setLength(rhs.length() - 1);
            } else {
                if (currentId != null) {
                    // Only a finished entry is scored here. Clearing currentId afterwards keeps
                    // the same entry from being scored again.
                    scoreTokens(currentId, rhs.toString(), best, bestScore);
                }
                currentId = null;
                rhs.setLength(0);
            }
        }

        return best;
    }

    /**
     * Splits the value on whitespace and compares every token with every vanilla name. A name is
     * taken only on a strictly higher score, so equal scores keep the first id seen. For example,
     * "block.10001=bee_nest:honey_level=5" records 10001 at score 10, and a later
     * "block.10002=bee_nest" replaces it with 10002 at score 20.
     */
    private static void scoreTokens(String materialId, String rhs, Map<String, String> best,
                                    Map<String, Integer> bestScore) {
        String normalized = rhs.replace('\\', ' ');
        for (String token : normalized.split("\\s+")) {
            if (token.isEmpty()) continue;
            for (List<String> refs : REFERENCE_TOKENS.values()) {
                for (String ref : refs) {
                    if (!isVanillaReferenceToken(token, ref)) continue;
                    // Plain block names win over state-qualified ones
                    int score = token.equals(ref) || token.equals("minecraft:" + ref) ? 20 : 10;
                    Integer prev = bestScore.get(ref);
                    if (prev == null || score > prev) {
                        best.put(ref, materialId);
                        bestScore.put(ref, score);
                    }
                }
            }
        }
    }

    /**
     * Accepts the bare name, the "minecraft:" form, and either form followed by ':' and
     * block-state text, such as "bee_nest:honey_level=5". A longer name such as "bee_nest_x" does
     * not match.
     */
    private static boolean isVanillaReferenceToken(String token, String ref) {
        return token.equals(ref)
                || token.equals("minecraft:" + ref)
                || token.startsWith(ref + ":")
                || token.startsWith("minecraft:" + ref + ":");
    }

    /**
     * Blanks whole-line comments only. Text after a '#' in the middle of a line is kept, and
     * preprocessor directives are returned as they are.
     */
    private static String stripInlineComment(String line) {
        if (line.isEmpty()) return line;
        String trimmed = line.stripLeading();
        // Preprocessor directives are kept; any other line starting with '#' is a comment
        if (trimmed.startsWith("#if") || trimmed.startsWith("#ifdef") || trimmed.startsWith("#ifndef")
                || trimmed.startsWith("#else") || trimmed.startsWith("#elif") || trimmed.startsWith("#endif")
                || trimmed.startsWith("#define") || trimmed.startsWith("#undef") || trimmed.startsWith("#error")
                || trimmed.startsWith("#include")) {
            return line;
        }
        if (trimmed.startsWith("#")) return "";
        return line;
    }

    /**
     * Leaves the content unchanged when all four mod ids already appear as whole tokens and each
     * is mapped to the id resolved now. Otherwise it strips any earlier section, resolves ids
     * again from the cleaned text, and appends a marked section of lines such as
     * "block.10216=telmeza:crimson_hive".
     */
    public static PatchContentResult patchBlockProperties(String content) {
        if (content == null) {
            content = "";
        }

        LinkedHashMap<String, String> overrides = resolveMaterialIds(content);

        boolean allPresent = true;
        for (String blockId : overrides.keySet()) {
            if (!containsBlockToken(content, blockId)) {
                allPresent = false;
                break;
            }
        }
        // Output from an earlier run ends with a section mapping each mod id as resolved. Such
        // content passes this test and is returned with wasPatched false, which keeps repeated
        // runs from stacking sections.
        if (allPresent && materialOverridesMatch(content, overrides)) {
            return new PatchContentResult(content, false);
        }

        // Removes earlier markers, header lines and mod ids first, so the appended section does
        // not duplicate them.
        String cleaned = stripPreviousTelmeZaPatch(content);
        overrides = resolveMaterialIds(cleaned);

        StringBuilder out = new StringBuilder(cleaned);
        // Ensures a newline ends the existing text. Together with the next line this leaves one
        // blank line before the marker.
        if (!cleaned.isEmpty() && !cleaned.endsWith("\n")) {
            out.append('\n');
        }
        out.append('\n');
        out.append(MARKER_BEGIN).append('\n');
        out.append("# IDs detected from this pack's bee_nest / crimson_stem / warped_stem / chorus_flower")
                .append(" (Complementary defaults if missing; nether nests match stem materials)").append('\n');
        for (var e : overrides.entrySet()) {
            out.append("block.").append(e.getValue()).append('=').append(e.getKey()).append('\n');
        }
        out.append(MARKER_END).append('\n');

        return new PatchContentResult(out.toString(), true);
    }

    /**
     * Searches for blockId as a whole token, meaning the characters on both sides are not
     * identifier characters. For example, "telmeza:void_hive" is not found inside
     * "telmeza:void_hive_x", and the search then continues one character past that hit. Empty
     * content returns false.
     */
    static boolean containsBlockToken(String content, String blockId) {
        int from = 0;
        while (from < content.length()) {
            int idx = content.indexOf(blockId, from);
            if (idx < 0) return false;
            boolean leftOk = idx == 0 || !isIdentChar(content.charAt(idx - 1));
            int end = idx + blockId.length();
            boolean rightOk = end >= content.length() || !isIdentChar(content.charAt(end));
            if (leftOk && rightOk) return true;
            from = idx + 1;
        }
        return false;
    }

    /**
     * Parses entries the same way as detectReferenceIds and records, for each mod id, the material
     * id of the last entry that names it. Returns true only if every expected id is found with
     * exactly that value. Null content, or a null or empty map, gives false.
     */
    static boolean materialOverridesMatch(String content, Map<String, String> overrides) {
        if (content == null || overrides == null || overrides.isEmpty()) {
            return false;
        }

        Map<String, String> actualIds = new HashMap<>();
        String currentId = null;
        StringBuilder rhs = new StringBuilder();
        boolean continuing = false;

        for (String rawLine : content.split("\n", -1)) {
            String line = stripInlineComment(rawLine).stripTrailing();
            String stripped = line.strip();

            if (!continuing) {
                if (stripped.isEmpty() || stripped.startsWith("#")) continue;
                Matcher m = BLOCK_KEY.matcher(stripped);
                if (!m.matches()) continue;
                currentId = m.group(1);
                rhs.setLength(0);
                rhs.append(m.group(2).strip());
            } else {
                if (stripped.isEmpty() || stripped.startsWith("#")) continue;
                Matcher m = BLOCK_KEY.matcher(stripped);
                if (m.matches()) {
                    recordOverrideIds(currentId, rhs.toString(), actualIds);
                    currentId = m.group(1);
                    rhs.setLength(0);
                    rhs.append(m.group(2).strip());
                    continuing = false;
                } else {
                    rhs.append(' ').append(stripped);
                }
            }

            // Here continuation is judged from the stripped line. The trailing backslash is then
            // removed from the joined value if present.
            continuing = stripped.endsWith("\\");
            if (continuing) {
                if (rhs.length() > 0 && rhs.charAt(rhs.length() - 1) == '\\') {
                    rhs.setLength(rhs.length() - 1);
                }
            } else if (currentId != null) {
                recordOverrideIds(currentId, rhs.toString(), actualIds);
                currentId = null;
            }
        }

        // An entry still continued at the end of the input is recorded here, so a final backslash
        // does not lose it.
        if (continuing && currentId != null) {
            recordOverrideIds(currentId, rhs.toString(), actualIds);
        }

        for (var e : overrides.entrySet()) {
            String actual = actualIds.get(e.getKey());
            if (actual == null || !actual.equals(e.getValue())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Later calls overwrite earlier ones, so when several entries name the same mod id the last
     * one in the file is kept.
     */
    private static void recordOverrideIds(String materialId, String rhs, Map<String, String> actualIds) {
        if (materialId == null || rhs == null) {
            return;
        }
        for (String ourBlock : REFERENCE_TOKENS.keySet()) {
            if (containsBlockToken(rhs, ourBlock)) {
                actualIds.put(ourBlock, materialId);
            }
        }
    }

    /**
     * ':' and '/' count as identifier characters so that namespaced or path-like neighbours do not
     * produce partial matches.
     */
    private static boolean isIdentChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == ':' || c == '/';
    }

    /**
     * Removes, line by line, the marked section, the created-header lines, and lines whose value
     * holds only mod ids. It then deletes mod ids from mixed lines and drops keys left with no
     * value. For example, "block.10216=crimson_stem telmeza:crimson_hive" becomes
     * "block.10216=crimson_stem". Splitting with -1 keeps trailing empty strings, so a final
     * newline survives the join.
     */
    static String stripPreviousTelmeZaPatch(String content) {
        String[] lines = content.split("\n", -1);
        List<String> kept = new ArrayList<>(lines.length);
        boolean inMarkedSection = false;
        Collection<String> ourBlocks = REFERENCE_TOKENS.keySet();

        for (String line : lines) {
            String stripped = line.strip();
            // Everything between the begin and end markers is dropped
            if (stripped.equals(MARKER_BEGIN) || stripped.contains("auto-patched nest materials")) {
                inMarkedSection = true;
                continue;
            }
            if (inMarkedSection) {
                if (stripped.equals(MARKER_END) || stripped.startsWith("# End Parasitic Bees")) {
                    inMarkedSection = false;
                }
                continue;
            }

            if (stripped.startsWith("# Parasitic Bees - created block.properties")
                    || stripped.startsWith("# Pack had no block.properties")
                    || stripped.startsWith("# Reload shaders after install")) {
                continue;
            }

            // For example, "block.10676=telmeza:parasitic_hive" is dropped whole, while
            // "block.1=stone telmeza:void_hive" goes on to have just the id removed.
            if (isStandaloneParasiticOverride(stripped, ourBlocks)) {
                continue;
            }

            // Recorded before the ids are removed, so the empty-key rule below applies only to
            // lines that held a mod id.
            boolean hadOurs = false;
            for (String blockId : ourBlocks) {
                if (containsBlockToken(line, blockId)) {
                    hadOurs = true;
                    break;
                }
            }

            String cleaned = line;
            for (String blockId : ourBlocks) {
                // The replacements run in this order: " \ id" first, so a continuation backslash
                // survives, then the id with its leading space, then with its trailing space, then
                // bare. For example, "block.1=a telmeza:void_hive b" becomes "block.1=a b".
                cleaned = cleaned
                        .replace(" \\ " + blockId, " \\")
                        .replace(" " + blockId, "")
                        .replace(blockId + " ", "")
                        .replace(blockId, "");
            }

            String onlyKey = cleaned.strip();
            // A key whose value became empty, or only a backslash, is dropped because it was left
            // with nothing to map.
            if (hadOurs && onlyKey.startsWith("block.") && onlyKey.contains("=")) {
                String rhs = onlyKey.substring(onlyKey.indexOf('=') + 1).strip();
                if (rhs.isEmpty() || rhs.equals("\\")) {
                    continue;
                }
            }
            // Blank lines in the pack are kept. Only lines emptied of "telmeza:" text are dropped.
            if (cleaned.strip().isEmpty() && line.contains("telmeza:")) {
                continue;
            }

            kept.add(cleaned);
        }

        return String.join("\n", kept);
    }

    /**
     * True only when the line is a block key and every token after '=' is one of the mod ids or a
     * lone backslash, with at least one id present. Tokens are compared exactly, so "minecraft:"
     * forms or state suffixes do not count.
     */
    private static boolean isStandaloneParasiticOverride(String stripped, Collection<String> ourBlocks) {
        if (!stripped.startsWith("block.") || !stripped.contains("=")) {
            return false;
        }
        String rhs = stripped.substring(stripped.indexOf('=') + 1).strip();
        if (rhs.isEmpty()) return false;
        String[] tokens = rhs.split("\\s+");
        boolean anyOurs = false;
        for (String token : tokens) {
            if (token.equals("\\") || token.isEmpty()) {
                continue;
            }
            if (!ourBlocks.contains(token)) {
                return false;
            }
            anyOurs = true;
        }
        return anyOurs;
    }

    /**
     * Returns false when the folder has no shaders subfolder or the content needs no change.
     * Otherwise it writes the patched block.properties, starting from CREATED_HEADER if none
     * exists. I/O failures are rethrown as RuntimeException carrying the path.
     */
    public static boolean patchDirectory(Path dirPath) {
        Path shadersDir = dirPath.resolve("shaders");
        if (!Files.isDirectory(shadersDir)) {
            return false;
        }

        Path propFile = shadersDir.resolve("block.properties");
        try {
            String content;
            if (Files.isRegularFile(propFile)) {
                content = Files.readString(propFile, StandardCharsets.UTF_8);
            } else {
                content = CREATED_HEADER;
            }

            PatchContentResult result = patchBlockProperties(content);
            if (!result.wasPatched) {
                return false;
            }

            Files.createDirectories(shadersDir);
            Files.writeString(propFile, result.content, StandardCharsets.UTF_8);
            return true;
        } catch (IOException e) {
            throw new RuntimeException("Failed to patch directory " + dirPath + ": " + e.getMessage(), e);
        }
    }

    /**
     * Reads the zip twice. The first pass checks for a shaders path and finds the block.properties
     * entry name. The second copies every entry into a temp zip, patching that entry or appending
     * a new one. On a change, the original is copied to a ".backup" file, only if none exists yet,
     * and then replaced. The temp file is deleted when nothing changed or on failure.
     */
    public static boolean patchZip(Path zipPath) {
        Path tempPath;
        try {
            tempPath = Files.createTempFile("telmeza_shaderpatch_", ".zip");
        } catch (IOException e) {
            throw new RuntimeException("Failed to create temp file: " + e.getMessage(), e);
        }

        boolean patched = false;
        boolean foundBlockProperties = false;
        boolean hasShadersFolder = false;
        String blockPropertiesEntryName = "shaders/block.properties";

        try {
            try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(zipPath), StandardCharsets.UTF_8)) {
                ZipEntry entry;
                while ((entry = zin.getNextEntry()) != null) {
                    // Backslashes are normalized only for these checks. The second pass keeps each
                    // entry name exactly as stored.
                    String name = entry.getName().replace('\\', '/');
                    if (name.contains("shaders/")) {
                        hasShadersFolder = true;
                    }
                    if (isBlockPropertiesEntry(name)) {
                        foundBlockProperties = true;
                        // If several entries match, the last one seen is kept. Without a match,
                        // the default root path is used for the added entry.
                        blockPropertiesEntryName = name;
                    }
                }
            }

            // Zips without any shaders path are left untouched, so other zip files in the folder
            // are not changed.
            if (!hasShadersFolder && !foundBlockProperties) {
                Files.deleteIfExists(tempPath);
                return false;
            }

            ByteArrayOutputStream newPropsBytes = null;
            if (!foundBlockProperties) {
                PatchContentResult created = patchBlockProperties(CREATED_HEADER);
                newPropsBytes = new ByteArrayOutputStream();
                newPropsBytes.write(created.content.getBytes(StandardCharsets.UTF_8));
                patched = true;
            }

            try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(zipPath), StandardCharsets.UTF_8);
                 ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(tempPath))) {

                ZipEntry entry;
                while ((entry = zin.getNextEntry()) != null) {
                    String name = entry.getName();
                    // Both matching tests normalize backslashes, so this entry is found whichever
                    // separator the zip uses. Its rewritten copy does not carry the original
                    // entry's time.
                    if (isBlockPropertiesEntry(name)) {
                        byte[] entryBytes = readAllBytes(zin);
                        String textContent = new String(entryBytes, StandardCharsets.UTF_8);
                        PatchContentResult pr = patchBlockProperties(textContent);

                        ZipEntry newEntry = new ZipEntry(name);
                        zout.putNextEntry(newEntry);
                        if (pr.wasPatched) {
                            patched = true;
                            zout.write(pr.content.getBytes(StandardCharsets.UTF_8));
                        } else {
                            zout.write(entryBytes);
                        }
                    } else {
                        // A new entry carries only the name and time. ZipOutputStream then
                        // computes size, CRC and compression itself, instead of taking them from
                        // the source entry.
                        ZipEntry newEntry = new ZipEntry(name);
                        if (entry.getTime() >= 0) {
                            newEntry.setTime(entry.getTime());
                        }
                        zout.putNextEntry(newEntry);
                        zin.transferTo(zout);
                    }
                    zout.closeEntry();
                }

                // The created block.properties is added after all existing entries, under the name
                // chosen in the first pass.
                if (newPropsBytes != null) {
                    ZipEntry newEntry = new ZipEntry(blockPropertiesEntryName);
                    zout.putNextEntry(newEntry);
                    zout.write(newPropsBytes.toByteArray());
                    zout.closeEntry();
                }
            }

            // The backup is taken before the move. Because an existing backup is kept, it stays a
            // copy from before the first change.
            if (patched) {
                Path backupPath = Paths.get(zipPath.toString() + ".backup");
                if (!Files.exists(backupPath)) {
                    Files.copy(zipPath, backupPath);
                }
                Files.move(tempPath, zipPath, StandardCopyOption.REPLACE_EXISTING);
            } else {
                Files.deleteIfExists(tempPath);
            }

            return patched;
        } catch (IOException e) {
            try {
                Files.deleteIfExists(tempPath);
            } catch (IOException ignored) {
            }
            throw new RuntimeException("Failed to patch zip " + zipPath + ": " + e.getMessage(), e);
        }
    }

    /**
     * On a ZipInputStream this reads only up to the end of the current entry, leaving the stream
     * ready for getNextEntry.
     */
    private static byte[] readAllBytes(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    /**
     * Matches block.properties directly under a top-level shaders folder or under any nested
     * ".../shaders/" folder, such as "Pack/shaders/block.properties".
     */
    private static boolean isBlockPropertiesEntry(String name) {
        String n = name.replace('\\', '/');
        return n.equals("shaders/block.properties") || n.endsWith("/shaders/block.properties");
    }

    /**
     * Skips backups, text notes, disabled packs and dot-names, so for example "Pack.zip.backup" is
     * never counted or rewritten as a pack.
     */
    private static boolean isSkippableName(String fileName) {
        String lower = fileName.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".backup") || lower.endsWith(".zip.backup")) return true;
        if (lower.endsWith(".txt") || lower.endsWith(".disabled")) return true;
        if (lower.startsWith(".")) return true;
        return false;
    }

    /**
     * Only counts folders with a shaders subfolder and .zip files, and returns zero changes. A
     * listing failure is ignored and keeps the count reached so far. A missing folder sets
     * folderNotFound.
     */
    public static PatchResult runPatch(Path shaderpacksDir) {
        int scanned = 0;
        if (Files.isDirectory(shaderpacksDir)) {
            try (DirectoryStream<Path> stream = Files.newDirectoryStream(shaderpacksDir)) {
                for (Path item : stream) {
                    String fileName = item.getFileName().toString();
                    if (isSkippableName(fileName)) continue;
                    if (Files.isDirectory(item) && Files.isDirectory(item.resolve("shaders"))) {
                        scanned++;
                    } else if (fileName.toLowerCase(Locale.ROOT).endsWith(".zip")) {
                        scanned++;
                    }
                }
            } catch (IOException ignored) {
            }
            return new PatchResult(false, 0, 0, scanned, List.of(), List.of());
        }

        return new PatchResult(true, 0, 0, 0, List.of(), List.of());
    }

    /**
     * Cleans every candidate pack. Each pack's exception is recorded as "name: message" and the
     * loop continues. If the folder itself cannot be listed, the result holds that single error
     * with all counts zero.
     */
    public static PatchResult runUnpatch(Path shaderpacksDir) {
        if (!Files.isDirectory(shaderpacksDir)) {
            return new PatchResult(true, 0, 0, 0, List.of(), List.of());
        }

        int patchedDirs = 0;
        int patchedZips = 0;
        int scanned = 0;
        List<String> patchedNames = new ArrayList<>();
        List<String> errors = new ArrayList<>();

        try (DirectoryStream<Path> stream = Files.newDirectoryStream(shaderpacksDir)) {
            for (Path item : stream) {
                try {
                    String fileName = item.getFileName().toString();
                    if (isSkippableName(fileName)) continue;
                    if (Files.isDirectory(item)) {
                        if (!Files.isDirectory(item.resolve("shaders"))) continue;
                        scanned++;
                        if (unpatchDirectory(item)) {
                            patchedDirs++;
                            patchedNames.add(fileName);
                        }
                    } else if (fileName.toLowerCase(Locale.ROOT).endsWith(".zip")) {
                        scanned++;
                        if (unpatchZip(item)) {
                            patchedZips++;
                            patchedNames.add(fileName);
                        }
                    }
                } catch (Exception e) {
                    errors.add(item.getFileName() + ": " + e.getMessage());
                }
            }
        } catch (IOException e) {
            return new PatchResult(false, 0, 0, 0, List.of(),
                    List.of("Could not list shaderpacks: " + e.getMessage()));
        }

        return new PatchResult(false, patchedDirs, patchedZips, scanned, patchedNames, errors);
    }

    /**
     * Rewrites block.properties only when stripping changed it. A missing file gives false, and
     * I/O failures are rethrown with the path.
     */
    static boolean unpatchDirectory(Path dirPath) {
        Path propFile = dirPath.resolve("shaders").resolve("block.properties");
        if (!Files.isRegularFile(propFile)) {
            return false;
        }
        try {
            String content = Files.readString(propFile, StandardCharsets.UTF_8);
            String cleaned = stripPreviousTelmeZaPatch(content);
            if (cleaned.equals(content)) {
                return false;
            }
            Files.writeString(propFile, cleaned, StandardCharsets.UTF_8);
            return true;
        } catch (IOException e) {
            throw new RuntimeException("Failed to unpatch directory " + dirPath + ": " + e.getMessage(), e);
        }
    }

    /**
     * Copies every entry into a temp zip in one pass, keeping times and cleaning block.properties
     * entries. No backup is made here. The original is replaced only when some entry changed, and
     * the temp file is deleted otherwise or on failure.
     */
    static boolean unpatchZip(Path zipPath) {
        Path tempPath;
        try {
            tempPath = Files.createTempFile("telmeza_shaderunpatch_", ".zip");
        } catch (IOException e) {
            throw new RuntimeException("Failed to create temp file: " + e.getMessage(), e);
        }

        boolean changed = false;
        try {
            try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(zipPath), StandardCharsets.UTF_8);
                 ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(tempPath))) {

                ZipEntry entry;
                while ((entry = zin.getNextEntry()) != null) {
                    String name = entry.getName();
                    ZipEntry newEntry = new ZipEntry(name);
                    if (entry.getTime() >= 0) {
                        newEntry.setTime(entry.getTime());
                    }
                    zout.putNextEntry(newEntry);

                    if (isBlockPropertiesEntry(name)) {
                        byte[] entryBytes = readAllBytes(zin);
                        String textContent = new String(entryBytes, StandardCharsets.UTF_8);
                        String cleaned = stripPreviousTelmeZaPatch(textContent);
                        if (!cleaned.equals(textContent)) {
                            changed = true;
                            zout.write(cleaned.getBytes(StandardCharsets.UTF_8));
                        } else {
                            zout.write(entryBytes);
                        }
                    } else {
                        zin.transferTo(zout);
                    }
                    zout.closeEntry();
                }
            }

            if (changed) {
                Files.move(tempPath, zipPath, StandardCopyOption.REPLACE_EXISTING);
            } else {
                Files.deleteIfExists(tempPath);
            }
            return changed;
        } catch (IOException e) {
            try {
                Files.deleteIfExists(tempPath);
            } catch (IOException ignored) {
            }
            throw new RuntimeException("Failed to unpatch zip " + zipPath + ": " + e.getMessage(), e);
        }
    }

    /**
     * Counts candidate packs and folds each one's name hash, modified millis and size (1 for
     * folders) into a 31-based rolling hash. For one pack this is 31*(31*h + m) + s. Long
     * arithmetic wraps on overflow. The result depends on listing order, which DirectoryStream
     * does not fix.
     */
    public static FolderFingerprint fingerprint(Path shaderpacksDir) {
        if (!Files.isDirectory(shaderpacksDir)) {
            return new FolderFingerprint(0, 0);
        }

        long count = 0;
        long sig = 0;

        try (DirectoryStream<Path> stream = Files.newDirectoryStream(shaderpacksDir)) {
            for (Path item : stream) {
                String name = item.getFileName().toString();
                if (isSkippableName(name)) continue;

                boolean isZip = name.toLowerCase(Locale.ROOT).endsWith(".zip");
                boolean isDir = Files.isDirectory(item);
                if (!isZip && !(isDir && Files.isDirectory(item.resolve("shaders")))) continue;

                count++;
                long modified = 0;
                long size = 0;
                try {
                    // If attributes cannot be read, zero is used for time and size, so the pack
                    // still counts and adds its name.
                    BasicFileAttributes attrs = Files.readAttributes(item, BasicFileAttributes.class);
                    modified = attrs.lastModifiedTime().toMillis();
                    size = attrs.isDirectory() ? 1 : attrs.size();
                } catch (IOException ignored) {
                }

                sig = 31 * sig + name.hashCode();
                sig = 31 * sig + modified;
                sig = 31 * sig + size;
            }
        } catch (IOException e) {
            // A listing failure returns a count of -1 with the current nanoTime, so it almost
            // surely differs from the last fingerprint and the caller sees a change.
            return new FolderFingerprint(-1, System.nanoTime());
        }

        return new FolderFingerprint(count, sig);
    }

    /**
     * Private constructor: the class holds only static members and is not meant to be
     * instantiated.
     */
    private ShaderPatchUtil() {
    }
}
