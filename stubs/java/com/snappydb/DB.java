/*
 * Stand-in for SnappyDB's com.snappydb.DB (a key-value store over LevelDB, native on Android,
 * which can't load on this JVM): the same calls over org.iq80.leveldb, values written with Kryo.
 * Every value is stored with its class, so a getter returns what the matching put stored, and a
 * getter of another type fails with SnappydbException. Keys are kept in the order of their UTF-8
 * bytes. Calls are serialized on the instance.
 */
package com.snappydb;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.util.DefaultInstantiatorStrategy;

import org.iq80.leveldb.DBIterator;
import org.iq80.leveldb.Options;
import org.iq80.leveldb.impl.Iq80DBFactory;
import org.objenesis.strategy.StdInstantiatorStrategy;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Every put overload funnels into write, which rejects a null value, serializes it with Kryo's
 * writeClassAndObject and stores the bytes under the key's UTF-8 bytes. Every getter funnels into
 * read, which deserializes the value and checks the requested type, and getObjectArray then copies
 * the elements into an array of the asked class. Key searches and counts all go through scan. It
 * seeks the LevelDB iterator to the start prefix and walks the keys, compared as unsigned bytes,
 * until they leave the prefix or pass the end prefix. The LevelDB handle in store is the state
 * they share. close and destroy set it to null, after which lookups, writes and scans fail through
 * open(), while isOpen just reports false.
 */
public class DB {
    private final File path;
    private final Kryo kryo;
    private org.iq80.leveldb.DB store;

    DB(File path) throws SnappydbException {
        this.path = path;
        kryo = new Kryo();
        kryo.setRegistrationRequired(false);
        kryo.setReferences(true);
        kryo.setClassLoader(DB.class.getClassLoader());
        // classes without a no-argument constructor are built without one
        kryo.setInstantiatorStrategy(new DefaultInstantiatorStrategy(new StdInstantiatorStrategy()));
        try {
            store = Iq80DBFactory.factory.open(path, new Options().createIfMissing(true));
        } catch (IOException | RuntimeException e) {
            throw new SnappydbException("Failed to open database " + path + ": " + e, e);
        }
    }

    public synchronized void close() throws SnappydbException {
        if (store == null) {
            return;
        }
        try {
            store.close();
        } catch (IOException e) {
            throw new SnappydbException("Failed to close database: " + e, e);
        } finally {
            store = null;
        }
    }

    /** Closes the database when open and deletes its data. */
    public synchronized void destroy() throws SnappydbException {
        close();
        try {
            Iq80DBFactory.factory.destroy(path, new Options());
        } catch (IOException | RuntimeException e) {
            throw new SnappydbException("Failed to destroy database: " + e, e);
        }
    }

    public synchronized boolean isOpen() throws SnappydbException {
        return store != null;
    }

    public synchronized void del(String key) throws SnappydbException {
        try {
            open().delete(bytes(key));
        } catch (RuntimeException e) {
            throw new SnappydbException("Failed to delete " + key + ": " + e, e);
        }
    }

    public synchronized boolean exists(String key) throws SnappydbException {
        try {
            return open().get(bytes(key)) != null;
        } catch (RuntimeException e) {
            throw new SnappydbException("Failed to look up " + key + ": " + e, e);
        }
    }

    // ---------------------------------------------------------------- put

    public void put(String key, String value) throws SnappydbException {
        write(key, value);
    }

    public void put(String key, Serializable value) throws SnappydbException {
        write(key, value);
    }

    public void put(String key, Object value) throws SnappydbException {
        write(key, value);
    }

    public void put(String key, byte[] value) throws SnappydbException {
        write(key, value);
    }

    public void put(String key, Serializable[] value) throws SnappydbException {
        write(key, value);
    }

    public void put(String key, Object[] value) throws SnappydbException {
        write(key, value);
    }

    public void putBoolean(String key, boolean value) throws SnappydbException {
        write(key, value);
    }

    public void putDouble(String key, double value) throws SnappydbException {
        write(key, value);
    }

    public void putFloat(String key, float value) throws SnappydbException {
        write(key, value);
    }

    public void putInt(String key, int value) throws SnappydbException {
        write(key, value);
    }

    public void putLong(String key, long value) throws SnappydbException {
        write(key, value);
    }

    public void putShort(String key, short value) throws SnappydbException {
        write(key, value);
    }

    // ---------------------------------------------------------------- get

    public String get(String key) throws SnappydbException {
        return read(key, String.class);
    }

    public <T extends Serializable> T get(String key, Class<T> className)
            throws SnappydbException {
        return read(key, className);
    }

    public <T> T getObject(String key, Class<T> className) throws SnappydbException {
        return read(key, className);
    }

    public <T extends Serializable> T[] getArray(String key, Class<T> className)
            throws SnappydbException {
        return getObjectArray(key, className);
    }

    /** The stored array's elements, in an array of className (whatever array type was put). */
    @SuppressWarnings("unchecked")
    public <T> T[] getObjectArray(String key, Class<T> className) throws SnappydbException {
        Object[] stored = read(key, Object[].class);
        T[] values = (T[]) Array.newInstance(className, stored.length);
        try {
            System.arraycopy(stored, 0, values, 0, stored.length);
        } catch (ArrayStoreException e) {
            throw new SnappydbException("Value of " + key + " is not an array of "
                    + className.getName(), e);
        }
        return values;
    }

    public byte[] getBytes(String key) throws SnappydbException {
        return read(key, byte[].class);
    }

    public boolean getBoolean(String key) throws SnappydbException {
        return read(key, Boolean.class);
    }

    public double getDouble(String key) throws SnappydbException {
        return read(key, Double.class);
    }

    public float getFloat(String key) throws SnappydbException {
        return read(key, Float.class);
    }

    public int getInt(String key) throws SnappydbException {
        return read(key, Integer.class);
    }

    public long getLong(String key) throws SnappydbException {
        return read(key, Long.class);
    }

    public short getShort(String key) throws SnappydbException {
        return read(key, Short.class);
    }

    // ---------------------------------------------------------------- key search

    public String[] findKeys(String prefix) throws SnappydbException {
        return findKeys(prefix, 0, Integer.MAX_VALUE);
    }

    public String[] findKeys(String prefix, int offset) throws SnappydbException {
        return findKeys(prefix, offset, Integer.MAX_VALUE);
    }

    /** Keys starting with prefix, in key order: offset of them skipped, at most limit returned. */
    public String[] findKeys(String prefix, int offset, int limit) throws SnappydbException {
        return scan(prefix, null, offset, limit).toArray(new String[0]);
    }

    public int countKeys(String prefix) throws SnappydbException {
        return scan(prefix, null, 0, Integer.MAX_VALUE).size();
    }

    public String[] findKeysBetween(String startPrefix, String endPrefix)
            throws SnappydbException {
        return findKeysBetween(startPrefix, endPrefix, 0, Integer.MAX_VALUE);
    }

    public String[] findKeysBetween(String startPrefix, String endPrefix, int offset)
            throws SnappydbException {
        return findKeysBetween(startPrefix, endPrefix, offset, Integer.MAX_VALUE);
    }

    /**
     * Keys from startPrefix up to endPrefix, keys starting with endPrefix included, in key order:
     * offset of them skipped, at most limit returned.
     */
    public String[] findKeysBetween(String startPrefix, String endPrefix, int offset, int limit)
            throws SnappydbException {
        return scan(startPrefix, endPrefix, offset, limit).toArray(new String[0]);
    }

    public int countKeysBetween(String startPrefix, String endPrefix) throws SnappydbException {
        return scan(startPrefix, endPrefix, 0, Integer.MAX_VALUE).size();
    }

    // ---------------------------------------------------------------- helpers

    private org.iq80.leveldb.DB open() throws SnappydbException {
        if (store == null) {
            throw new SnappydbException("Database is not open: " + path);
        }
        return store;
    }

    private static byte[] bytes(String key) throws SnappydbException {
        if (key == null || key.isEmpty()) {
            throw new SnappydbException("Key must not be empty");
        }
        return key.getBytes(StandardCharsets.UTF_8);
    }

    private synchronized void write(String key, Object value) throws SnappydbException {
        if (value == null) {
            throw new SnappydbException("Value of " + key + " must not be null");
        }
        try {
            Output output = new Output(256, -1);
            kryo.writeClassAndObject(output, value);
            open().put(bytes(key), output.toBytes());
        } catch (RuntimeException e) {
            throw new SnappydbException("Failed to put " + key + ": " + e, e);
        }
    }

    private synchronized <T> T read(String key, Class<T> type) throws SnappydbException {
        byte[] data;
        Object value;
        try {
            data = open().get(bytes(key));
            if (data == null) {
                throw new SnappydbException("Key not found: " + key);
            }
            value = kryo.readClassAndObject(new Input(data));
        } catch (RuntimeException e) {
            throw new SnappydbException("Failed to get " + key + ": " + e, e);
        }
        if (!type.isInstance(value)) {
            throw new SnappydbException("Value of " + key + " is a "
                    + value.getClass().getName() + ", not a " + type.getName());
        }
        return type.cast(value);
    }

    /** Matching keys in key order; an empty prefix matches every key. */
    private synchronized List<String> scan(String startPrefix, String endPrefix, int offset,
            int limit) throws SnappydbException {
        if (offset < 0 || limit < 0) {
            throw new SnappydbException("Offset and limit must not be negative");
        }
        byte[] start = startPrefix.getBytes(StandardCharsets.UTF_8);
        byte[] end = endPrefix == null ? null : endPrefix.getBytes(StandardCharsets.UTF_8);
        List<String> keys = new ArrayList<String>();
        int skipped = 0;
        try (DBIterator it = open().iterator()) {
            for (it.seek(start); it.hasNext() && keys.size() < limit; ) {
                byte[] key = it.next().getKey();
                if (end == null ? !startsWith(key, start)
                        : compare(key, end) > 0 && !startsWith(key, end)) {
                    break;
                }
                if (skipped < offset) {
                    skipped++;
                } else {
                    keys.add(new String(key, StandardCharsets.UTF_8));
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new SnappydbException("Failed to search keys: " + e, e);
        }
        return keys;
    }

    private static boolean startsWith(byte[] key, byte[] prefix) {
        return key.length >= prefix.length && compare(key, prefix, prefix.length) == 0;
    }

    private static int compare(byte[] a, byte[] b) {
        int c = compare(a, b, Math.min(a.length, b.length));
        return c != 0 ? c : a.length - b.length;
    }

    /** Unsigned, as LevelDB orders keys. */
    private static int compare(byte[] a, byte[] b, int length) {
        for (int i = 0; i < length; i++) {
            int c = (a[i] & 0xff) - (b[i] & 0xff);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
