// Build step (run as `java scripts/SwapAttrType.java <apk> <R source dir>`): aapt 1 always gives
// attrs the type id 0x01, while the first commit's androidx/cardview/R.java holds them as 0x7f03....
// This swaps the type ids 0x01 and 0x03 of package 0x7f in resources.arsc, in every binary XML of
// the .ap_ and in the generated R.java files, so that those ids are the real ones.
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Exchanges 1 and 3 and returns any other type unchanged, so two calls give back the input.
 */
public class SwapAttrType {

    static int swapType(int type) {
        return type == 1 ? 3 : type == 3 ? 1 : type;
    }

    /**
     * Ids are laid out as package byte, type byte and 16-bit entry; only ids of package 0x7f
     * change, e.g. 0x7f010005 becomes 0x7f030005 while 0x01010005 is returned as is.
     */
    static int swapId(int id) {
        if ((id >>> 24) != 0x7f) {
            return id;
        }
        return (id & 0xff00ffff) | (swapType((id >>> 16) & 0xff) << 16);
    }

    static void swapRef(ByteBuffer b, int at) {
        b.putInt(at, swapId(b.getInt(at)));
    }

    // Res_value: size u16, res0 u8, dataType u8, data u32. Kinds that hold a resource id:
    // reference, attribute, dynamic reference, dynamic attribute.
    static void swapValue(ByteBuffer b, int at) {
        // dataType follows size and res0, and data starts four bytes in; values of any other kind
        // are left alone.
        int kind = b.get(at + 3) & 0xff;
        if (kind == 1 || kind == 2 || kind == 7 || kind == 8) {
            swapRef(b, at + 4);
        }
    }

    static int u16(ByteBuffer b, int at) {
        return b.getShort(at) & 0xffff;
    }

    static void arsc(ByteBuffer b) {
        // Chunks after the table header follow one another, each one's total size at p + 4 leading
        // to the next; only package chunks (0x0200) with id 0x7f at p + 8 are rewritten.
        for (int p = u16(b, 2); p < b.limit(); p += b.getInt(p + 4)) {
            if (u16(b, p) == 0x0200 && b.getInt(p + 8) == 0x7f) {
                pkg(b, p);
            }
        }
    }

    /**
     * Expects the package's spec (0x0202) and type (0x0201) chunks to form one contiguous run,
     * with each type chunk after its spec, since that run is rebuilt in place from its first
     * chunk.
     */
    static void pkg(ByteBuffer b, int pkg) {
        // The type names: entry i of the type string pool names type id i + 1.
        int pool = pkg + b.getInt(pkg + 268);
        // The string offset array starts right after the pool header; slot 0 names type 1 and slot
        // 2, 8 bytes further on, names type 3, so exchanging these two makes the names follow the
        // new ids.
        int offsets = pool + u16(b, pool + 2);
        int first = b.getInt(offsets);
        b.putInt(offsets, b.getInt(offsets + 8));
        b.putInt(offsets + 8, first);

        int end = pkg + b.getInt(pkg + 4);
        int start = -1;
        List<byte[]> groups = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        for (int p = pkg + u16(b, pkg + 2); p < end; p += b.getInt(p + 4)) {
            int kind = u16(b, p);
            if (kind != 0x0201 && kind != 0x0202) {
                continue;
            }
            // The id byte sits at p + 8 in both kinds and is rewritten, like the entries in
            // type(), before the chunk is copied, so the saved bytes carry the changes.
            int id = swapType(b.get(p + 8) & 0xff);
            b.put(p + 8, (byte) id);
            if (kind == 0x0201) {
                type(b, p);
            }
            if (start < 0) {
                start = p;
            }
            byte[] chunk = new byte[b.getInt(p + 4)];
            b.get(p, chunk);
            if (kind == 0x0202) {
                groups.add(chunk);
                ids.add(id);
            } else {
                int last = groups.size() - 1;
                groups.set(last, concat(groups.get(last), chunk));
            }
        }
        // The type chunks go back in ascending id order.
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            order.add(i);
        }
        // Ids are 1..255, so the subtraction cannot overflow; e.g. read ids 1, 2, 3 become 3, 2, 1
        // and give the order 2, 1, 0.
        order.sort((x, y) -> ids.get(x) - ids.get(y));
        int p = start;
        for (int i : order) {
            b.put(p, groups.get(i));
            p += groups.get(i).length;
        }
    }

    static void type(ByteBuffer b, int chunk) {
        // Entry count at +12, entries start at +16 relative to the chunk, and one u32 offset per
        // entry follows the header; -1 marks an absent entry.
        int count = b.getInt(chunk + 12);
        int entries = chunk + b.getInt(chunk + 16);
        int offsets = chunk + u16(b, chunk + 2);
        for (int i = 0; i < count; i++) {
            int offset = b.getInt(offsets + 4 * i);
            if (offset == -1) {
                continue;
            }
            int e = entries + offset;
            int size = u16(b, e);
            if ((u16(b, e + 2) & 1) == 0) {
                swapValue(b, e + size);
                continue;
            }
            // A bag: parent, then count maps of (name, Res_value).
            swapRef(b, e + 8);
            int maps = b.getInt(e + 12);
            for (int m = 0; m < maps; m++) {
                // Each map is a 4-byte name id plus an 8-byte Res_value, so map m = 1 starts at e
                // + size + 12.
                int map = e + size + 12 * m;
                swapRef(b, map);
                swapValue(b, map + 4);
            }
        }
    }

    static void xml(ByteBuffer b) {
        // Walks the chunks after the XML file header; 0x0180 is the resource id map, 0x0102 a
        // start element and 0x0104 a CDATA node.
        for (int p = u16(b, 2); p < b.limit(); p += b.getInt(p + 4)) {
            int kind = u16(b, p);
            int header = u16(b, p + 2);
            if (kind == 0x0180) {
                for (int q = p + header; q < p + b.getInt(p + 4); q += 4) {
                    swapRef(b, q);
                }
            } else if (kind == 0x0102) {
                int ext = p + header;
                // The extension gives attribute start (ext + 8), size and count; each value sits
                // 12 bytes into its attribute, e.g. start 20 and size 20 put attribute 1's value
                // at ext + 52.
                int size = u16(b, ext + 10);
                for (int i = 0; i < u16(b, ext + 12); i++) {
                    swapValue(b, ext + u16(b, ext + 8) + i * size + 12);
                }
            } else if (kind == 0x0104) {
                swapValue(b, p + header + 4);
            }
        }
    }

    static byte[] concat(byte[] a, byte[] c) {
        byte[] r = new byte[a.length + c.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(c, 0, r, a.length, c.length);
        return r;
    }

    public static void main(String[] args) throws Exception {
        Path apk = Paths.get(args[0]);
        Path out = Paths.get(args[0] + ".tmp");
        try (ZipFile zip = new ZipFile(apk.toFile());
             ZipOutputStream zo = new ZipOutputStream(new FileOutputStream(out.toFile()))) {
            for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements(); ) {
                ZipEntry e = en.nextElement();
                byte[] data = zip.getInputStream(e).readAllBytes();
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                if (e.getName().equals("resources.arsc")) {
                    arsc(b);
                } else if (e.getName().endsWith(".xml") && data.length > 8 && u16(b, 0) == 0x0003) {
                    xml(b);
                }
                ZipEntry n = new ZipEntry(e.getName());
                n.setMethod(e.getMethod());
                // ZipOutputStream needs the size, compressed size and CRC of a STORED entry before
                // putNextEntry; for deflated entries it computes them itself.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    n.setSize(data.length);
                    n.setCompressedSize(data.length);
                    n.setCrc(crc.getValue());
                }
                zo.putNextEntry(n);
                zo.write(data);
                zo.closeEntry();
            }
        }
        Files.move(out, apk, java.nio.file.StandardCopyOption.REPLACE_EXISTING);

        // Matches lowercase literals 0x7f01xxxx or 0x7f03xxxx and exchanges the type digit as
        // swapId does, e.g. 0x7f010002 becomes 0x7f030002.
        Pattern id = Pattern.compile("0x7f0([13])([0-9a-f]{4})");
        List<Path> sources;
        try (Stream<Path> s = Files.walk(Paths.get(args[1]))) {
            sources = s.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList());
        }
        for (Path f : sources) {
            // Replacing all matches in one pass keeps an id just turned from 01 into 03 from being
            // turned back.
            Matcher m = id.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
            StringBuffer text = new StringBuffer();
            while (m.find()) {
                m.appendReplacement(text, "0x7f0" + (m.group(1).equals("1") ? "3" : "1") + m.group(2));
            }
            m.appendTail(text);
            Files.write(f, text.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
