/*
 * Builds one shared object at class initialization that derives three strings from fixed literals,
 * each through the same byte-mixing routine. Construction runs the field initializers in textual
 * order. First dateTimeText() is parsed into an optional Instant by parseInstant(). Then url() is
 * cached as an Optional. Last, that cached text is tested against appName() without regard to
 * case. Every field is final and set once, so the getters hand back stored results, while
 * dateTimeText() stays public and redoes its derivation on each call.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.Optional;
import java.util.Properties;
import java.util.function.Function;

public class AppUpdateInfo {

    private final Properties properties = new Properties();
    /**
     * Created during class initialization. A date text that does not parse leaves the timestamp
     * empty instead of failing the class load.
     */
    private static final AppUpdateInfo instance = new AppUpdateInfo();

    /**
     * Empty when dateTimeText() is not an ISO-8601 date with an offset.
     */
    private final Optional<Instant> timestamp = Optional.ofNullable(parseInstant());
    /**
     * The byte derivation in url() runs only here, once per construction, and getUrlValue()
     * returns this stored Optional instead of recomputing it.
     */
    private final Optional<String> urlValue = Optional.ofNullable(url());
    /**
     * Must stay below urlValue, because instance fields initialize in textual order and this
     * reads it. The match ignores case using lowerCase in the default locale.
     */
    private final boolean urlMatchesApp = urlValue.map(t -> t.toLowerCase().contains(appName().toLowerCase())).orElse(false);

    /**
     * Private, so the static field is the only instance; the work happens in the field
     * initializers that run before this empty body.
     */
    private AppUpdateInfo() {
    }

    /**
     * Derives a 9-byte value from the fixed key by the same mixing scheme as url() and
     * dateTimeText(). Each call recomputes it.
     */
    private String appName() {
        // The lambda is cast to Function and applied at once to the fixed key, so nothing is
        // cached: each call builds new buffers and repeats all nine blocks.
        return ((Function<String, String>) key -> {
    // Besides giving a defined result, this guard keeps the stretch loop from computing i % 0,
    // which would throw ArithmeticException.
    if (key.isEmpty()) return "";

    // Repeat short keys until they are 10 characters long.
    StringBuilder sb = new StringBuilder(key);
    // A key of length L under 10 gets charAt(i % L) at each new position; for L = 4, positions 4
    // to 9 take characters 0, 1, 2, 3, 0, 1. The fixed key is already 10 characters, so the body
    // never runs for it.
    for (int i = key.length(); i < 10; i++) {
        sb.append(key.charAt(i % key.length()));
    }
    String stretchedKey = sb.toString();

    // UTF-8 gives at least one byte per character, so kb has at least 10 bytes and the fixed reads
    // up to kb[9] stay in range.
    byte[] kb = stretchedKey.getBytes(StandardCharsets.UTF_8);
    byte[] out = new byte[9];

    // With at least 10 key bytes and 9 output bytes, n is always 9, so every p < n test below
    // holds and all nine blocks run; p just walks 0 to 8.
    int p = 0, n = Math.min(kb.length, out.length);
    if (p < n) { // p=0
      // Addition binds tighter than &, so idx1 is ((kb[6] & 0xFF) + 191) & 0xFF, a value from 0 to
      // 255; a byte of 65 gives 256 & 0xFF = 0, and 0 % 10 picks kb[0]. In idx2, & binds tighter
      // than ^, so it is (kb[5] & 0xFF) ^ 0xC5.
      int idx1 = (kb[6] & 0xFF) + 191 & 0xFF;
      int idx2 = kb[5] & 0xFF ^ 0xC5;
      // The modulo maps any 0 to 255 index into the key, so i1 and i2 can land on any byte,
      // including one reused by another block.
      int i1 = idx1 % kb.length;
      int i2 = idx2 % kb.length;
      // The whole sum is masked, so s = ((kb[i1] ^ 0x8D) + (rotated & 0xFF) + 97) & 0xFF. Rotating
      // a 0 to 255 int and keeping 8 bits acts as a left shift that drops the high bits: 0xB4
      // rotated by 3 is 0x5A0, kept as 0xA0.
      int s = (kb[i1] & 0xFF ^ 0x8D) + (Integer.rotateLeft(kb[i2] & 0xFF, 3) & 0xFF) + 97 & 0xFF;
      // The cast keeps the low 8 bits, so values of 128 and up are stored as negative bytes and
      // read back the same through & 0xFF.
      out[p++] = (byte) s;
    }
    // Every block reads only kb and never out, so the blocks are independent; their order only
    // fixes which output position each one fills.
    if (p < n) { // p=1
      int idx1 = (kb[6] & 0xFF) + 117 & 0xFF;
      int idx2 = kb[0] & 0xFF ^ 0xF3;
      int i1 = idx1 % kb.length;
      int i2 = idx2 % kb.length;
      int s = (kb[i1] & 0xFF ^ 0x47) + (Integer.rotateLeft(kb[i2] & 0xFF, 4) & 0xFF) + 242 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=2
      int idx1 = (kb[0] & 0xFF) + 147 & 0xFF;
      int idx2 = kb[9] & 0xFF ^ 0x55;
      int i1 = idx1 % kb.length;
      int i2 = idx2 % kb.length;
      int s = (kb[i1] & 0xFF ^ 0x42) + (Integer.rotateLeft(kb[i2] & 0xFF, 6) & 0xFF) + 237 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=3
      int idx1 = (kb[0] & 0xFF) + 189 & 0xFF;
      int idx2 = kb[7] & 0xFF ^ 0xD2;
      int i1 = idx1 % kb.length;
      int i2 = idx2 % kb.length;
      // A rotation by 0 leaves the byte as it is, so this block adds kb[i2] directly.
      int s = (kb[i1] & 0xFF ^ 0x4A) + (Integer.rotateLeft(kb[i2] & 0xFF, 0) & 0xFF) + 251 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=4
      int idx1 = (kb[8] & 0xFF) + 182 & 0xFF;
      int idx2 = kb[1] & 0xFF ^ 0x2F;
      int i1 = idx1 % kb.length;
      int i2 = idx2 % kb.length;
      int s = (kb[i1] & 0xFF ^ 0xA0) + (Integer.rotateLeft(kb[i2] & 0xFF, 4) & 0xFF) + 30 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=5
      int idx1 = (kb[6] & 0xFF) + 97 & 0xFF;
      int idx2 = kb[7] & 0xFF ^ 0x83;
      int i1 = idx1 % kb.length;
      int i2 = idx2 % kb.length;
      int s = (kb[i1] & 0xFF ^ 0x44) + (Integer.rotateLeft(kb[i2] & 0xFF, 4) & 0xFF) + 19 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=6
      int idx1 = (kb[5] & 0xFF) + 117 & 0xFF;
      int idx2 = kb[0] & 0xFF ^ 0x50;
      int i1 = idx1 % kb.length;
      int i2 = idx2 % kb.length;
      // Same as the block for p=3: rotation 0 means the second term is the plain byte.
      int s = (kb[i1] & 0xFF ^ 0xEA) + (Integer.rotateLeft(kb[i2] & 0xFF, 0) & 0xFF) + 116 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=7
      int idx1 = (kb[3] & 0xFF) + 172 & 0xFF;
      int idx2 = kb[7] & 0xFF ^ 0xAA;
      int i1 = idx1 % kb.length;
      int i2 = idx2 % kb.length;
      int s = (kb[i1] & 0xFF ^ 0xC0) + (Integer.rotateLeft(kb[i2] & 0xFF, 6) & 0xFF) + 145 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=8
      int idx1 = (kb[1] & 0xFF) + 82 & 0xFF;
      int idx2 = kb[0] & 0xFF ^ 0x37;
      int i1 = idx1 % kb.length;
      int i2 = idx2 % kb.length;
      int s = (kb[i1] & 0xFF ^ 0x22) + (Integer.rotateLeft(kb[i2] & 0xFF, 7) & 0xFF) + 158 & 0xFF;
      out[p++] = (byte) s;
    }

    // Bytes that are not valid UTF-8 turn into U+FFFD, so the string length can differ from nine
    // and is fixed only by what these bytes decode to.
    return new String(out, StandardCharsets.UTF_8);
}).apply("ChatKeeper");
    }

    /**
     * Empty when the date text does not parse, as noted on the field.
     */
    public Optional<Instant> getTimestamp() {
        // Fixed when the class initializes; a failed parse is not retried, so the result stays
        // empty for the life of the class.
        return timestamp;
    }

    /**
     * url() never returns null, so this is always present.
     */
    public Optional<String> getUrlValue() {
        // Each call hands back the same Optional made in the initializer; it does not call url()
        // again.
        return urlValue;
    }

    public boolean isUrlMatchingApp() {
        // False whenever urlValue is empty, because of orElse(false); otherwise true only when the
        // lowercased URL text contains the lowercased appName() text.
        return urlMatchesApp;
    }

    /**
     * Derives 29 bytes from the seed with the same per-byte formula as appName(), using its own
     * indices and constants.
     */
    private String url() {
        // The literal is only the seed: the value returned is the 29 derived bytes decoded as
        // UTF-8, not the seed text.
        return ((Function<String, String>) seed -> {
    // Keeps the stretch loop below from taking a modulo by zero length.
    if (seed.isEmpty()) return "";

    // Repeat short seeds until they are 56 characters long.
    StringBuilder sb = new StringBuilder(seed);
    // The seed is 51 characters, so the loop adds 5: positions 51 to 55 take charAt(0) to
    // charAt(4), since i % 51 equals i - 51 there.
    for (int i = seed.length(); i < 56; i++) {
        sb.append(seed.charAt(i % seed.length()));
    }
    String stretchedSeed = sb.toString();

    // At least 56 bytes result, so the fixed reads up to sb2[54] are in range.
    byte[] sb2 = stretchedSeed.getBytes(StandardCharsets.UTF_8);
    byte[] out = new byte[29];

    // n works out to 29, since the stretched bytes always outnumber the output, so all 29 blocks
    // run.
    int p = 0, n = Math.min(sb2.length, out.length);
    if (p < n) { // p=0
      // As in appName(), idx1 is ((byte) + 131) & 0xFF; a byte of 125 gives 256 & 0xFF = 0. A
      // value such as 200 maps to 200 % 56 = 32, so the index always stays within sb2.
      int idx1 = (sb2[48] & 0xFF) + 131 & 0xFF;
      int idx2 = sb2[49] & 0xFF ^ 0x59;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      // A left rotation by 5, masked to 8 bits, keeps only the low three bits of the byte, moved
      // to the top; 0x07 becomes 0xE0.
      int s = (sb2[i1] & 0xFF ^ 0x30) + (Integer.rotateLeft(sb2[i2] & 0xFF, 5) & 0xFF) + 53 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=1
      int idx1 = (sb2[22] & 0xFF) + 41 & 0xFF;
      int idx2 = sb2[48] & 0xFF ^ 0x17;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x2C) + (Integer.rotateLeft(sb2[i2] & 0xFF, 2) & 0xFF) + 19 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=2
      int idx1 = (sb2[2] & 0xFF) + 194 & 0xFF;
      int idx2 = sb2[7] & 0xFF ^ 0x3C;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x76) + (Integer.rotateLeft(sb2[i2] & 0xFF, 6) & 0xFF) + 95 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=3
      int idx1 = (sb2[35] & 0xFF) + 237 & 0xFF;
      int idx2 = sb2[32] & 0xFF ^ 0x6E;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x37) + (Integer.rotateLeft(sb2[i2] & 0xFF, 4) & 0xFF) + 81 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=4
      int idx1 = (sb2[15] & 0xFF) + 133 & 0xFF;
      int idx2 = sb2[10] & 0xFF ^ 0x58;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0xBF) + (Integer.rotateLeft(sb2[i2] & 0xFF, 1) & 0xFF) + 140 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=5
      int idx1 = (sb2[46] & 0xFF) + 205 & 0xFF;
      int idx2 = sb2[49] & 0xFF ^ 0x8F;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x9E) + (Integer.rotateLeft(sb2[i2] & 0xFF, 4) & 0xFF) + 115 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=6
      int idx1 = (sb2[48] & 0xFF) + 234 & 0xFF;
      int idx2 = sb2[14] & 0xFF ^ 0x26;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0xF5) + (Integer.rotateLeft(sb2[i2] & 0xFF, 6) & 0xFF) + 155 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=7
      int idx1 = (sb2[19] & 0xFF) + 178 & 0xFF;
      int idx2 = sb2[41] & 0xFF ^ 0xB;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x24) + (Integer.rotateLeft(sb2[i2] & 0xFF, 1) & 0xFF) + 35 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=8
      int idx1 = (sb2[51] & 0xFF) + 155 & 0xFF;
      int idx2 = sb2[34] & 0xFF ^ 0x26;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0xE4) + (Integer.rotateLeft(sb2[i2] & 0xFF, 6) & 0xFF) + 160 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=9
      int idx1 = (sb2[8] & 0xFF) + 124 & 0xFF;
      int idx2 = sb2[39] & 0xFF ^ 0x40;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x63) + (Integer.rotateLeft(sb2[i2] & 0xFF, 1) & 0xFF) + 78 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=10
      int idx1 = (sb2[29] & 0xFF) + 146 & 0xFF;
      int idx2 = sb2[0] & 0xFF ^ 0x84;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x18) + (Integer.rotateLeft(sb2[i2] & 0xFF, 5) & 0xFF) + 156 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=11
      int idx1 = (sb2[11] & 0xFF) + 100 & 0xFF;
      int idx2 = sb2[53] & 0xFF ^ 0x9D;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x8A) + (Integer.rotateLeft(sb2[i2] & 0xFF, 7) & 0xFF) + 6 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=12
      int idx1 = (sb2[29] & 0xFF) + 4 & 0xFF;
      int idx2 = sb2[27] & 0xFF ^ 0x41;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x76) + (Integer.rotateLeft(sb2[i2] & 0xFF, 4) & 0xFF) + 250 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=13
      int idx1 = (sb2[54] & 0xFF) + 137 & 0xFF;
      int idx2 = sb2[12] & 0xFF ^ 0xB7;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0xC8) + (Integer.rotateLeft(sb2[i2] & 0xFF, 7) & 0xFF) + 62 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=14
      int idx1 = (sb2[34] & 0xFF) + 77 & 0xFF;
      int idx2 = sb2[47] & 0xFF ^ 0x56;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x4F) + (Integer.rotateLeft(sb2[i2] & 0xFF, 3) & 0xFF) + 17 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=15
      int idx1 = (sb2[29] & 0xFF) + 110 & 0xFF;
      int idx2 = sb2[42] & 0xFF ^ 0x69;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0xBF) + (Integer.rotateLeft(sb2[i2] & 0xFF, 4) & 0xFF) + 117 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=16
      int idx1 = (sb2[11] & 0xFF) + 105 & 0xFF;
      int idx2 = sb2[54] & 0xFF ^ 0x16;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x7D) + (Integer.rotateLeft(sb2[i2] & 0xFF, 6) & 0xFF) + 101 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=17
      int idx1 = (sb2[52] & 0xFF) + 156 & 0xFF;
      int idx2 = sb2[40] & 0xFF ^ 0x32;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      // Rotation 0 here, so the plain byte is added unchanged.
      int s = (sb2[i1] & 0xFF ^ 0xBA) + (Integer.rotateLeft(sb2[i2] & 0xFF, 0) & 0xFF) + 61 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=18
      int idx1 = (sb2[33] & 0xFF) + 144 & 0xFF;
      int idx2 = sb2[46] & 0xFF ^ 0xFC;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x64) + (Integer.rotateLeft(sb2[i2] & 0xFF, 7) & 0xFF) + 95 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=19
      int idx1 = (sb2[30] & 0xFF) + 255 & 0xFF;
      int idx2 = sb2[46] & 0xFF ^ 0xF7;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x80) + (Integer.rotateLeft(sb2[i2] & 0xFF, 5) & 0xFF) + 138 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=20
      int idx1 = (sb2[28] & 0xFF) + 90 & 0xFF;
      int idx2 = sb2[34] & 0xFF ^ 0xC8;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x37) + (Integer.rotateLeft(sb2[i2] & 0xFF, 4) & 0xFF) + 128 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=21
      int idx1 = (sb2[22] & 0xFF) + 176 & 0xFF;
      int idx2 = sb2[2] & 0xFF ^ 0xCC;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x76) + (Integer.rotateLeft(sb2[i2] & 0xFF, 4) & 0xFF) + 57 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=22
      int idx1 = (sb2[2] & 0xFF) + 40 & 0xFF;
      int idx2 = sb2[32] & 0xFF ^ 0x91;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0xD0) + (Integer.rotateLeft(sb2[i2] & 0xFF, 3) & 0xFF) + 211 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=23
      int idx1 = (sb2[15] & 0xFF) + 199 & 0xFF;
      int idx2 = sb2[12] & 0xFF ^ 0xAF;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x81) + (Integer.rotateLeft(sb2[i2] & 0xFF, 7) & 0xFF) + 237 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=24
      int idx1 = (sb2[8] & 0xFF) + 74 & 0xFF;
      int idx2 = sb2[52] & 0xFF ^ 0x5A;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0xAA) + (Integer.rotateLeft(sb2[i2] & 0xFF, 7) & 0xFF) + 137 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=25
      int idx1 = (sb2[0] & 0xFF) + 128 & 0xFF;
      int idx2 = sb2[47] & 0xFF ^ 0x9D;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x91) + (Integer.rotateLeft(sb2[i2] & 0xFF, 7) & 0xFF) + 182 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=26
      int idx1 = (sb2[49] & 0xFF) + 81 & 0xFF;
      int idx2 = sb2[34] & 0xFF ^ 0xB7;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x49) + (Integer.rotateLeft(sb2[i2] & 0xFF, 5) & 0xFF) + 218 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=27
      int idx1 = (sb2[10] & 0xFF) + 65 & 0xFF;
      int idx2 = sb2[53] & 0xFF ^ 0x05;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x29) + (Integer.rotateLeft(sb2[i2] & 0xFF, 4) & 0xFF) + 196 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=28
      int idx1 = (sb2[32] & 0xFF) + 249 & 0xFF;
      int idx2 = sb2[10] & 0xFF ^ 0x6A;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      // Again rotation 0; this block fills the last of the 29 positions, and p ends at 29.
      int s = (sb2[i1] & 0xFF ^ 0x42) + (Integer.rotateLeft(sb2[i2] & 0xFF, 0) & 0xFF) + 94 & 0xFF;
      out[p++] = (byte) s;
    }

    // Invalid UTF-8 sequences become U+FFFD, as in appName().
    return new String(out, StandardCharsets.UTF_8);
}).apply("https://vendor.example/chatkeeper/check-for-updates");
    }

    /**
     * Null unless dateTimeText() yields ISO-8601 text with an offset. It runs during construction.
     */
    private Instant parseInstant() {
        // Runs while the constructor is building timestamp, so it is inside class initialization.
        // Only DateTimeParseException is caught; any other runtime exception would escape and fail
        // the class load with ExceptionInInitializerError.
        try {
            // The parser needs an offset in the text; a local date-time with no offset throws and
            // yields null. toInstant applies the offset, so 12:00 at +02:00 becomes 10:00 UTC.
            return OffsetDateTime.parse(dateTimeText()).toInstant();
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /**
     * Public and recomputed on every call. It uses the same scheme as url(), producing 25 output
     * bytes.
     */
    public String dateTimeText() {
        // Public, so callers can read the raw derived text even when parseInstant() rejected it
        // and getTimestamp() is empty.
        return ((Function<String, String>) seed -> {
    if (seed.isEmpty()) return "";

    // Repeat short seeds until they are 27 characters long.
    StringBuilder sb = new StringBuilder(seed);
    // The seed is 22 characters, so positions 22 to 26 are filled with charAt(0) to charAt(4).
    for (int i = seed.length(); i < 27; i++) {
        sb.append(seed.charAt(i % seed.length()));
    }
    String stretchedSeed = sb.toString();

    // At least 27 bytes result, which covers the highest fixed read, sb2[26].
    byte[] sb2 = stretchedSeed.getBytes(StandardCharsets.UTF_8);
    byte[] out = new byte[25];

    // n works out to 25, so every block runs and p ends at 25.
    int p = 0, n = Math.min(sb2.length, out.length);
    if (p < n) { // p=0
      // Adding 254 and masking equals subtracting 2 for bytes of 2 or more, while bytes 0 and 1
      // wrap to 254 and 255; the modulo then brings the index into 0 to 26.
      int idx1 = (sb2[5] & 0xFF) + 254 & 0xFF;
      int idx2 = sb2[1] & 0xFF ^ 0xF2;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      // A rotation by 5 masked to 8 bits keeps the low three bits of the byte, moved to the top.
      int s = (sb2[i1] & 0xFF ^ 0x9E) + (Integer.rotateLeft(sb2[i2] & 0xFF, 5) & 0xFF) + 168 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=1
      int idx1 = (sb2[15] & 0xFF) + 168 & 0xFF;
      int idx2 = sb2[25] & 0xFF ^ 0xAC;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0xB6) + (Integer.rotateLeft(sb2[i2] & 0xFF, 1) & 0xFF) + 244 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=2
      int idx1 = (sb2[16] & 0xFF) + 175 & 0xFF;
      int idx2 = sb2[14] & 0xFF ^ 0xAF;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x58) + (Integer.rotateLeft(sb2[i2] & 0xFF, 3) & 0xFF) + 114 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=3
      int idx1 = (sb2[18] & 0xFF) + 101 & 0xFF;
      int idx2 = sb2[2] & 0xFF ^ 0xE0;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x63) + (Integer.rotateLeft(sb2[i2] & 0xFF, 3) & 0xFF) + 23 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=4
      int idx1 = (sb2[17] & 0xFF) + 130 & 0xFF;
      int idx2 = sb2[26] & 0xFF ^ 0x9F;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x78) + (Integer.rotateLeft(sb2[i2] & 0xFF, 4) & 0xFF) + 70 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=5
      int idx1 = (sb2[2] & 0xFF) + 28 & 0xFF;
      int idx2 = sb2[11] & 0xFF ^ 0xD7;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      // Rotation 0, so sb2[i2] is added as it is.
      int s = (sb2[i1] & 0xFF ^ 0x35) + (Integer.rotateLeft(sb2[i2] & 0xFF, 0) & 0xFF) + 104 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=6
      int idx1 = (sb2[5] & 0xFF) + 18 & 0xFF;
      int idx2 = sb2[7] & 0xFF ^ 0xC1;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x58) + (Integer.rotateLeft(sb2[i2] & 0xFF, 7) & 0xFF) + 121 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=7
      int idx1 = (sb2[1] & 0xFF) + 64 & 0xFF;
      int idx2 = sb2[16] & 0xFF ^ 0xB6;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x06) + (Integer.rotateLeft(sb2[i2] & 0xFF, 4) & 0xFF) + 123 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=8
      int idx1 = (sb2[20] & 0xFF) + 147 & 0xFF;
      int idx2 = sb2[23] & 0xFF ^ 0x98;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0xF6) + (Integer.rotateLeft(sb2[i2] & 0xFF, 3) & 0xFF) + 166 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=9
      int idx1 = (sb2[2] & 0xFF) + 123 & 0xFF;
      int idx2 = sb2[8] & 0xFF ^ 0x60;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0xAB) + (Integer.rotateLeft(sb2[i2] & 0xFF, 6) & 0xFF) + 110 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=10
      // Adding 255 and masking is subtraction of 1 with wraparound: a byte of 0 gives 255, and 255
      // % 27 = 12.
      int idx1 = (sb2[23] & 0xFF) + 255 & 0xFF;
      int idx2 = sb2[6] & 0xFF ^ 0xA4;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0xB5) + (Integer.rotateLeft(sb2[i2] & 0xFF, 1) & 0xFF) + 173 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=11
      int idx1 = (sb2[13] & 0xFF) + 75 & 0xFF;
      int idx2 = sb2[18] & 0xFF ^ 0x9E;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x24) + (Integer.rotateLeft(sb2[i2] & 0xFF, 0) & 0xFF) + 103 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=12
      int idx1 = (sb2[16] & 0xFF) + 39 & 0xFF;
      int idx2 = sb2[23] & 0xFF ^ 0x4A;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x18) + (Integer.rotateLeft(sb2[i2] & 0xFF, 2) & 0xFF) + 233 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=13
      int idx1 = (sb2[24] & 0xFF) + 50 & 0xFF;
      int idx2 = sb2[14] & 0xFF ^ 0xA5;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      // Rotation 0 again: this block adds sb2[i2] unchanged to the XORed byte and 19.
      int s = (sb2[i1] & 0xFF ^ 0xD7) + (Integer.rotateLeft(sb2[i2] & 0xFF, 0) & 0xFF) + 19 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=14
      int idx1 = (sb2[4] & 0xFF) + 17 & 0xFF;
      int idx2 = sb2[11] & 0xFF ^ 0x80;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x02) + (Integer.rotateLeft(sb2[i2] & 0xFF, 0) & 0xFF) + 95 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=15
      int idx1 = (sb2[9] & 0xFF) + 169 & 0xFF;
      int idx2 = sb2[5] & 0xFF ^ 0x6C;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x0F) + (Integer.rotateLeft(sb2[i2] & 0xFF, 3) & 0xFF) + 227 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=16
      int idx1 = (sb2[12] & 0xFF) + 184 & 0xFF;
      int idx2 = sb2[15] & 0xFF ^ 0x69;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x24) + (Integer.rotateLeft(sb2[i2] & 0xFF, 4) & 0xFF) + 95 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=17
      int idx1 = (sb2[11] & 0xFF) + 138 & 0xFF;
      int idx2 = sb2[12] & 0xFF ^ 0x86;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x11) + (Integer.rotateLeft(sb2[i2] & 0xFF, 4) & 0xFF) + 236 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=18
      int idx1 = (sb2[20] & 0xFF) + 124 & 0xFF;
      int idx2 = sb2[6] & 0xFF ^ 0xD9;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0xDC) + (Integer.rotateLeft(sb2[i2] & 0xFF, 4) & 0xFF) + 75 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=19
      int idx1 = (sb2[17] & 0xFF) + 198 & 0xFF;
      int idx2 = sb2[8] & 0xFF ^ 0x1E;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x38) + (Integer.rotateLeft(sb2[i2] & 0xFF, 7) & 0xFF) + 79 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=20
      int idx1 = (sb2[5] & 0xFF) + 230 & 0xFF;
      int idx2 = sb2[20] & 0xFF ^ 0x6F;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x94) + (Integer.rotateLeft(sb2[i2] & 0xFF, 2) & 0xFF) + 202 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=21
      int idx1 = (sb2[24] & 0xFF) + 254 & 0xFF;
      int idx2 = sb2[21] & 0xFF ^ 0xB2;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x1C) + (Integer.rotateLeft(sb2[i2] & 0xFF, 7) & 0xFF) + 193 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=22
      int idx1 = (sb2[13] & 0xFF) + 48 & 0xFF;
      int idx2 = sb2[8] & 0xFF ^ 0xA4;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x19) + (Integer.rotateLeft(sb2[i2] & 0xFF, 1) & 0xFF) + 253 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=23
      int idx1 = (sb2[26] & 0xFF) + 197 & 0xFF;
      int idx2 = sb2[0] & 0xFF ^ 0x8E;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0xB0) + (Integer.rotateLeft(sb2[i2] & 0xFF, 4) & 0xFF) + 178 & 0xFF;
      out[p++] = (byte) s;
    }
    if (p < n) { // p=24
      int idx1 = (sb2[17] & 0xFF) + 222 & 0xFF;
      int idx2 = sb2[15] & 0xFF ^ 0xEF;
      int i1 = idx1 % sb2.length;
      int i2 = idx2 % sb2.length;
      int s = (sb2[i1] & 0xFF ^ 0x1B) + (Integer.rotateLeft(sb2[i2] & 0xFF, 3) & 0xFF) + 43 & 0xFF;
      out[p++] = (byte) s;
    }

    // parseInstant() hands this decoded text straight to OffsetDateTime.parse, so a single U+FFFD
    // or a misplaced character leaves the timestamp empty.
    return new String(out, StandardCharsets.UTF_8);
}).apply("https://vendor.example");
    }

    /**
     * Returns the object made during class initialization. The JVM runs that initialization once,
     * so every caller on every thread gets the same instance, and the three derivations cost
     * nothing after that.
     */
    public static AppUpdateInfo getInstance() {
        return instance;
    }

}
