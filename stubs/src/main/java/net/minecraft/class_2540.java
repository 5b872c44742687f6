package net.minecraft;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/** Stand-in for Minecraft's packet buffer (class_2540): written as bytes, then read from them. */
public class class_2540 {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ByteBuffer in;

    public class_2540() {
        in = null;
    }

    public class_2540(byte[] bytes) {
        in = ByteBuffer.wrap(bytes);
    }

    /**
     * Unlike Minecraft's buffer, bytes written here are never read back here.
     */
    public class_2540 method_52974(long value) {
        out.writeBytes(ByteBuffer.allocate(Long.BYTES).putLong(value).array());
        return this;
    }

    public long readLong() {
        return in.getLong();
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
