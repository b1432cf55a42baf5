// Stand-in for the PDF parser plug-in's classes: the document structure (pages, page sizes, outline).
package com.nd.android.pandareader.bookread.pdf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Reads a PDF file's objects (plain ones and those packed in object streams, found by scanning the
 * file as a repair tool does), then its page tree and outline. Page contents are not read.
 */
final class PdfStructure {

    /** An indirect reference "num gen R". */
    static final class Ref {
        final int num;

        Ref(int num) {
            this.num = num;
        }
    }

    /** A stream object: its dictionary and raw bytes. */
    static final class Stream {
        final Map<String, Object> dict;
        final byte[] raw;

        Stream(Map<String, Object> dict, byte[] raw) {
            this.dict = dict;
            this.raw = raw;
        }
    }

    private static final Pattern OBJ = Pattern.compile("(?<![0-9])(\\d+)\\s+(\\d+)\\s+obj\\b");

    private final byte[] data;
    private final HashMap<Integer, Integer> offsets = new HashMap<Integer, Integer>();
    private final HashMap<Integer, Object> packed = new HashMap<Integer, Object>();
    private Map<String, Object> trailer;
    private int pos;

    final List<Map<String, Object>> pages = new ArrayList<Map<String, Object>>();
    private final List<Integer> pageNums = new ArrayList<Integer>();

    private PdfStructure(byte[] data) {
        this.data = data;
    }

    static PdfStructure read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
        } finally {
            in.close();
        }
        PdfStructure pdf = new PdfStructure(out.toByteArray());
        if (!new String(pdf.data, 0, Math.min(1024, pdf.data.length), "ISO-8859-1").contains("%PDF-"))
            throw new IOException("not a PDF file");
        pdf.scan();
        Map<String, Object> root = pdf.dict(pdf.trailer == null ? null : pdf.trailer.get("Root"));
        if (root == null)
            throw new IOException("no document catalog");
        pdf.collectPages(pdf.trailer.get("Root") == null ? null : root.get("Pages"), null, 0);
        return pdf;
    }

    boolean isEncrypted() {
        return trailer.get("Encrypt") != null;
    }

    // ------------------------------------------------------------------ objects

    private void scan() throws IOException {
        String text = new String(data, "ISO-8859-1");
        Matcher m = OBJ.matcher(text);
        while (m.find())
            offsets.put(Integer.valueOf(m.group(1)), m.end());
        // Later definitions win, as in an updated file; a classic trailer or an xref stream names the root.
        int t = text.lastIndexOf("trailer");
        while (t >= 0 && trailer == null) {
            pos = t + 7;
            Object o = parse();
            if (o instanceof Map && ((Map<?, ?>) o).get("Root") != null)
                trailer = asMap(o);
            t = text.lastIndexOf("trailer", t - 1);
        }
        for (Integer num : new ArrayList<Integer>(offsets.keySet())) {
            Object o = object(num.intValue());
            if (o instanceof Stream) {
                Map<String, Object> d = ((Stream) o).dict;
                if ("ObjStm".equals(d.get("Type"))) {
                    try {
                        unpack((Stream) o);
                    } catch (IOException | RuntimeException e) {
                        // a damaged object stream: its objects stay missing
                    }
                }
                else if (trailer == null && "XRef".equals(d.get("Type")) && d.get("Root") != null)
                    trailer = d;
            }
        }
        if (trailer == null)
            throw new IOException("no trailer");
    }

    private void unpack(Stream s) throws IOException {
        byte[] body = decode(s);
        int count = number(s.dict.get("N"));
        int first = number(s.dict.get("First"));
        PdfStructure inner = new PdfStructure(body);
        int[] nums = new int[count];
        int[] starts = new int[count];
        for (int i = 0; i < count; i++) {
            nums[i] = number(inner.parse());
            starts[i] = number(inner.parse());
        }
        for (int i = 0; i < count; i++) {
            inner.pos = first + starts[i];
            if (!offsets.containsKey(nums[i]))
                packed.put(nums[i], inner.parse());
        }
    }

    private byte[] decode(Stream s) throws IOException {
        Object filter = s.dict.get("Filter");
        if (filter instanceof List && ((List<?>) filter).size() == 1)
            filter = ((List<?>) filter).get(0);
        if (filter == null)
            return s.raw;
        if (!"FlateDecode".equals(filter))
            throw new IOException("unsupported filter " + filter);
        Inflater inflater = new Inflater();
        inflater.setInput(s.raw);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
                    break;
                out.write(buf, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IOException(e);
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    Object object(int num) {
        if (packed.containsKey(num))
            return packed.get(num);
        Integer at = offsets.get(num);
        if (at == null)
            return null;
        pos = at.intValue();
        Object o = parse();
        if (o instanceof Map) {
            int save = pos;
            skipSpace();
            if (startsWith("stream")) {
                pos += 6;
                if (pos < data.length && data[pos] == '\r')
                    pos++;
                if (pos < data.length && data[pos] == '\n')
                    pos++;
                int start = pos;
                Object len = resolve(asMap(o).get("Length"));
                int end = len instanceof Number ? start + ((Number) len).intValue() : -1;
                if (end < start || end > data.length)
                    end = indexOf("endstream", start);
                byte[] raw = new byte[Math.max(0, end - start)];
                System.arraycopy(data, start, raw, 0, raw.length);
                return new Stream(asMap(o), raw);
            }
            pos = save;
        }
        return o;
    }

    Object resolve(Object o) {
        int guard = 0;
        while (o instanceof Ref && guard++ < 32) {
            int save = pos;
            o = object(((Ref) o).num);
            pos = save;
        }
        return o;
    }

    Map<String, Object> dict(Object o) {
        o = resolve(o);
        if (o instanceof Stream)
            return ((Stream) o).dict;
        return o instanceof Map ? asMap(o) : null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return (Map<String, Object>) o;
    }

    private static int number(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }

    // ------------------------------------------------------------------ syntax

    private boolean startsWith(String s) {
        if (pos + s.length() > data.length)
            return false;
        for (int i = 0; i < s.length(); i++)
            if (data[pos + i] != s.charAt(i))
                return false;
        return true;
    }

    private int indexOf(String s, int from) {
        for (int i = from; i + s.length() <= data.length; i++) {
            pos = i;
            if (startsWith(s))
                return i;
        }
        return data.length;
    }

    private static boolean isDelimiter(int c) {
        return c == '(' || c == ')' || c == '<' || c == '>' || c == '[' || c == ']' || c == '{' || c == '}'
                || c == '/' || c == '%';
    }

    private static boolean isSpace(int c) {
        return c == ' ' || c == '\n' || c == '\r' || c == '\t' || c == '\f' || c == 0;
    }

    private void skipSpace() {
        while (pos < data.length) {
            int c = data[pos] & 0xff;
            if (isSpace(c)) {
                pos++;
            } else if (c == '%') {
                while (pos < data.length && data[pos] != '\n' && data[pos] != '\r')
                    pos++;
            } else {
                break;
            }
        }
    }

    private String token() {
        int start = pos;
        while (pos < data.length && !isSpace(data[pos] & 0xff) && !isDelimiter(data[pos] & 0xff))
            pos++;
        return new String(data, start, pos - start, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** One object at pos: dictionary, array, name, string, number, reference, boolean or null. */
    Object parse() {
        skipSpace();
        if (pos >= data.length)
            return null;
        int c = data[pos] & 0xff;
        if (c == '<' && pos + 1 < data.length && data[pos + 1] == '<') {
            pos += 2;
            HashMap<String, Object> map = new HashMap<String, Object>();
            while (true) {
                skipSpace();
                if (pos >= data.length || startsWith(">>")) {
                    pos += 2;
                    return map;
                }
                Object key = parse();
                if (!(key instanceof Name))
                    return map;
                map.put(((Name) key).value, unwrap(parse()));
            }
        }
        if (c == '[') {
            pos++;
            ArrayList<Object> list = new ArrayList<Object>();
            while (true) {
                skipSpace();
                if (pos >= data.length || data[pos] == ']') {
                    pos++;
                    return list;
                }
                list.add(unwrap(parse()));
            }
        }
        if (c == '/') {
            pos++;
            return new Name(token());
        }
        if (c == '(')
            return literalString();
        if (c == '<')
            return hexString();
        String t = token();
        if (t.isEmpty()) {
            pos++;
            return null;
        }
        if (t.equals("true") || t.equals("false"))
            return Boolean.valueOf(t);
        try {
            if (t.indexOf('.') >= 0)
                return Double.valueOf(t);
            int value = Integer.parseInt(t);
            // "num gen R" is a reference.
            int save = pos;
            skipSpace();
            String gen = token();
            skipSpace();
            if (gen.matches("\\d+") && pos < data.length && data[pos] == 'R'
                    && (pos + 1 >= data.length || isSpace(data[pos + 1] & 0xff) || isDelimiter(data[pos + 1] & 0xff))) {
                pos++;
                return new Ref(value);
            }
            pos = save;
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A name: kept apart from strings while parsing, a plain String in the parsed object. */
    private static final class Name {
        final String value;

        Name(String value) {
            this.value = value;
        }
    }

    private static Object unwrap(Object o) {
        return o instanceof Name ? ((Name) o).value : o;
    }

    private byte[] literalString() {
        pos++;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int depth = 1;
        while (pos < data.length) {
            int c = data[pos++] & 0xff;
            if (c == '\\' && pos < data.length) {
                int e = data[pos++] & 0xff;
                switch (e) {
                case 'n': out.write('\n'); break;
                case 'r': out.write('\r'); break;
                case 't': out.write('\t'); break;
                case 'b': out.write('\b'); break;
                case 'f': out.write('\f'); break;
                case '\r':
                    if (pos < data.length && data[pos] == '\n')
                        pos++;
                    break;
                case '\n': break;
                default:
                    if (e >= '0' && e <= '7') {
                        int v = e - '0';
                        for (int i = 0; i < 2 && pos < data.length && data[pos] >= '0' && data[pos] <= '7'; i++)
                            v = v * 8 + (data[pos++] - '0');
                        out.write(v);
                    } else {
                        out.write(e);
                    }
                }
            } else if (c == '(') {
                depth++;
                out.write(c);
            } else if (c == ')') {
                if (--depth == 0)
                    break;
                out.write(c);
            } else {
                out.write(c);
            }
        }
        return out.toByteArray();
    }

    private byte[] hexString() {
        pos++;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int high = -1;
        while (pos < data.length && data[pos] != '>') {
            int v = Character.digit(data[pos++], 16);
            if (v < 0)
                continue;
            if (high < 0) {
                high = v;
            } else {
                out.write(high * 16 + v);
                high = -1;
            }
        }
        if (high >= 0)
            out.write(high * 16);
        pos++;
        return out.toByteArray();
    }

    /** A text string: UTF-16 with a byte order mark, else one byte a character. */
    static String text(Object o) {
        if (!(o instanceof byte[]))
            return null;
        byte[] b = (byte[]) o;
        try {
            if (b.length >= 2 && (b[0] & 0xff) == 0xFE && (b[1] & 0xff) == 0xFF)
                return new String(b, 2, b.length - 2, "UTF-16BE");
            return new String(b, "ISO-8859-1");
        } catch (IOException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ pages and outline

    private void collectPages(Object node, List<?> inheritedBox, int depth) {
        Map<String, Object> d = dict(node);
        if (d == null || depth > 64)
            return;
        List<?> box = d.get("MediaBox") != null ? (List<?>) resolve(d.get("MediaBox")) : inheritedBox;
        Object kids = resolve(d.get("Kids"));
        if (kids instanceof List) {
            for (Object kid : (List<?>) kids)
                collectPages(kid, box, depth + 1);
        } else if ("Page".equals(d.get("Type")) || d.get("Kids") == null) {
            HashMap<String, Object> page = new HashMap<String, Object>(d);
            page.put("MediaBox", box);
            pages.add(page);
            pageNums.add(node instanceof Ref ? ((Ref) node).num : -1);
        }
    }

    /** Page width and height in points. */
    int[] pageSize(int index) {
        List<?> box = (List<?>) pages.get(index).get("MediaBox");
        if (box == null || box.size() < 4)
            return new int[] {612, 792};
        double[] v = new double[4];
        for (int i = 0; i < 4; i++) {
            Object n = resolve(box.get(i));
            v[i] = n instanceof Number ? ((Number) n).doubleValue() : 0;
        }
        return new int[] {(int) Math.round(Math.abs(v[2] - v[0])), (int) Math.round(Math.abs(v[3] - v[1]))};
    }

    /** The outline entries in reading order, or null when the document has none. */
    OutlineItem[] outline() {
        Map<String, Object> root = dict(trailer.get("Root"));
        Map<String, Object> outlines = root == null ? null : dict(root.get("Outlines"));
        if (outlines == null)
            return null;
        ArrayList<OutlineItem> items = new ArrayList<OutlineItem>();
        addItems(outlines.get("First"), 1, items);
        return items.isEmpty() ? null : items.toArray(new OutlineItem[0]);
    }

    private void addItems(Object first, int level, List<OutlineItem> items) {
        Object node = first;
        int guard = 0;
        while (node != null && guard++ < 10000 && level < 32) {
            Map<String, Object> d = dict(node);
            if (d == null)
                return;
            String title = text(resolve(d.get("Title")));
            items.add(new OutlineItem(title == null ? "" : title, level, destPage(d)));
            addItems(d.get("First"), level + 1, items);
            node = d.get("Next");
        }
    }

    private int destPage(Map<String, Object> item) {
        Object dest = resolve(item.get("Dest"));
        if (dest == null) {
            Map<String, Object> action = dict(item.get("A"));
            if (action != null)
                dest = resolve(action.get("D"));
        }
        if (dest instanceof List && !((List<?>) dest).isEmpty()) {
            Object target = ((List<?>) dest).get(0);
            if (target instanceof Ref)
                return Math.max(0, pageNums.indexOf(((Ref) target).num));
            if (target instanceof Number)
                return Math.max(0, Math.min(pages.size() - 1, ((Number) target).intValue()));
        }
        return 0;
    }
}
