package com.elrinix.app.podcast.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A simple disk LRU cache for string values with optional expiry.
 */
public class CacheStore {

    /**
     * One store per directory and process. getInstanceForDir looks up and inserts under the same
     * key, the absolute path plus "_pid".
     */
    private static Map<String, CacheStore> instances = new HashMap<String, CacheStore>();

    private DiskCacheStore diskCache;

    public static CacheStore getInstance(Context context) {
        return getInstanceNamed(context, "PbAcache");
    }

    public static CacheStore getInstanceNamed(Context context, String name) {
        final File dir = new File(context.getCacheDir(), name);
        // 30,000,000 bytes, with no practical item limit.
        return getInstanceForDir(dir, 30 * 1000 * 1000, Integer.MAX_VALUE);
    }

    public static CacheStore getInstanceForDir(File dir, long maxSize, int maxItems) {
        CacheStore instance = instances.get(dir.getAbsoluteFile() + getProcessSuffix());
        if (instance == null) {
            instance = new CacheStore(dir, maxSize, maxItems);
            instances.put(dir.getAbsolutePath() + getProcessSuffix(), instance);
        }
        return instance;
    }

    private static String getProcessSuffix() {
        // For example, pid 1234 gives "_1234".
        int pid = android.os.Process.myPid();
        StringBuilder ret = new StringBuilder();
        ret.append("_").append(pid);
        return ret.toString();
    }

    private CacheStore(File dir, long maxSize, int maxItemNum) {
        // Fails hard when the folder cannot be created, rather than returning a store that cannot
        // write.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + dir.getAbsolutePath());
        }
        diskCache = new DiskCacheStore(dir, maxSize, maxItemNum);
    }

    public void clear() {
        diskCache.clearAll();
    }

    public String getString(String key) {
        // Reading refreshes the entry's time, so reads count as use for eviction.
        File file = diskCache.touchFile(key);
        if (!file.exists()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String content = "";
            char[] buf = new char[1024];
            int n;
            while((n = reader.read(buf)) != -1) {
                // Characters are read as stored, so line breaks in a value are kept.
                content += new String(buf, 0, n);
            }
            // An expired entry is deleted and reads as missing.
            if (CacheEntryCodec.isExpired(content)) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                remove(key);
                return null;
            }
            return CacheEntryCodec.decodeValue(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Writes the value as given. Without the header added by putStringWithTtl, it does not expire.
     */
    public void putString(String key, String entry) {
        File target = diskCache.fileFor(key);
        diskCache.forgetEntry(target);
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(target), 1024);
            writer.write(entry);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs even when the write failed, so the file is counted with whatever length it has.
            diskCache.makeRoomAndAdd(target);
        }
    }

    /**
     * Example: ttl 60 with the clock at 5000 ms stores "0000000005000-60 " followed by the value.
     */
    public void putStringWithTtl(String key, String entry, int ttlSeconds) {
        String timeout = CacheEntryCodec.encodeValue(ttlSeconds, entry);
        putString(key, timeout);
    }

    public boolean remove(String key) {
        return diskCache.deleteEntry(key);
    }

    public class DiskCacheStore {

        /** Last access time of each cached file */
        private final Map<File, Long> entryTimes = Collections.synchronizedMap(new HashMap<File, Long>());

        /** The cache's length on disk */
        private final AtomicLong totalSize;

        /** The number of files in the cache */
        private final AtomicInteger fileCount;

        /** The maximum size the cache may be, on disk */
        private final long maxSize;

        /** The maximum number of files the cache may contain */
        private final int maxCount;

        /** The cache dir on disk */
        protected File dir;

        private DiskCacheStore(File cacheDir, long maxSize, int maxItemNum) {
            this.dir = cacheDir;
            this.maxSize = maxSize;
            this.maxCount = maxItemNum;
            totalSize = new AtomicLong();
            fileCount = new AtomicInteger();

            // The scan runs on its own thread, so just after construction the totals and times may
            // still be empty and eviction can find nothing.
            scanExistingFiles();
        }

        /**
         * When the cache is first initialised, scan for and add pre-existing file meta-data back into it
         */
        private void scanExistingFiles() {
            Runnable ssRunnable = new Runnable() {

                @Override
                public void run() {
                    File[] allEntries = dir.listFiles();
                    if (allEntries != null) {
                        int sizeFiles = 0;
                        int sizes = 0;
                        for (File f : allEntries) {
                            long size = sizeOf(f);
                            sizes += (int) size;
                            sizeFiles++;
                            entryTimes.put(f, f.lastModified());
                        }
                        totalSize.set(sizes);
                        fileCount.set(sizeFiles);
                    }
                }
            };
            Thread t = new Thread(ssRunnable);
            t.start();
        }

        /**
         * The file's size
         *
         * @return size in bytes
         */
        private long sizeOf(File f) {
            return f.length();
        }

        /**
         * Clears the file cache entries and deletes all (supposed) cache files in the directory
         */
        private void clearAll() {
            entryTimes.clear();
            totalSize.set(0l);

            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }

        /**
         * Touches a file so it is at the front of the LRU
         *
         * @param key the file to touch
         * @return The same file she was before touching
         */
        private File touchFile(String key) {
            File f = fileFor(key);
            Long now = System.currentTimeMillis();
            f.setLastModified(now);
            entryTimes.put(f, now);
            return f;
        }

        /**
         * Gets the file used for this key
         */
        private File fileFor(String key) {
            // The name is key.hashCode(), so keys with equal hashes share one file: "Aa" and "BB"
            // both map to 2112.
            return new File(dir, key.hashCode() + "");
        }

        /**
         * Makes room in the cache and adds the file's meta-data
         */
        private void makeRoomAndAdd(File newFile) {
            int oldCount = fileCount.get();
            // The count limit is applied first, then the size limit. The new file is counted
            // before the size check.
            while (oldCount + 1 > maxCount) {
                long oldLengthDeleted = evictOldest();
                totalSize.addAndGet(-oldLengthDeleted);
                oldCount = fileCount.addAndGet(-1);
            }

            fileCount.addAndGet(1);
            long length = sizeOf(newFile);
            long oldTotal = totalSize.get();
            while (oldTotal + length > maxSize) {
                long oldLengthRemoved = evictOldest();
                oldTotal = totalSize.addAndGet(-oldLengthRemoved);
            }

            // Sum up the cache; add to it as we now surely have some room
            totalSize.addAndGet(length);

            Long now = System.currentTimeMillis();
            newFile.setLastModified(now);
            entryTimes.put(newFile, now);
        }

        /**
         * Deletes the cache file for the key
         */
        private boolean deleteEntry(String key) {
            File f = fileFor(key);
            forgetEntry(f);
            return f.delete();
        }

        /**
         * Drops the file's meta-data, subtracting its size and count when it exists
         */
        private void forgetEntry(File f) {
            if (entryTimes.remove(f) != null && f.exists()) {
                totalSize.addAndGet(-sizeOf(f));
                fileCount.addAndGet(-1);
            }
        }

        /**
         * Deletes the oldest cache entry
         *
         * @return the size of the evicted entry
         */
        private long evictOldest() {
            if (entryTimes.isEmpty()) {
                return 0;
            }

            Set<Map.Entry<File, Long>> entries = entryTimes.entrySet();
            File leastRecentlyUsed = null;
            Long leastRecentlyUsedTime = null;
            long evictedSize = 0;
            // Iterating a view of a synchronizedMap requires holding the map's own lock.
            synchronized (entryTimes) {
                for (Map.Entry<File, Long> entry : entries) {
                    if (leastRecentlyUsed == null) {
                        leastRecentlyUsed = entry.getKey();
                        leastRecentlyUsedTime = entry.getValue();
                    } else {
                        Long modTime = entry.getValue();
                        if (modTime < leastRecentlyUsedTime) {
                            leastRecentlyUsed = entry.getKey();
                            leastRecentlyUsedTime = modTime;
                        }
                    }
                }
            }

            // The size is returned even when the delete fails, but the entry leaves the map only
            // when the file was deleted or is already gone.
            evictedSize = sizeOf(leastRecentlyUsed);
            if (leastRecentlyUsed.delete() || !leastRecentlyUsed.exists()) {
                entryTimes.remove(leastRecentlyUsed);
            }
            return evictedSize;
        }
    }

    /**
     * Encodes/decodes values to store in the disk cache, inc. saving expiry information
     */
    private static class CacheEntryCodec {

        static String decodeValue(String data) {
            return stripTimestampPrefix(data);
        }

        private static String stripTimestampPrefix(String data) {
            // Possibly strip the timestamp; may not have one if somehow value was saved without
            if (data != null) {
                // A value saved without a TTL has no header and is returned unchanged.
                boolean hasHeader = hasHeader(data.getBytes());
                if (hasHeader) {
                    // The body starts after the first space, which ends the header.
                    int offset = data.indexOf(' ') + 1;
                    data = data.substring(offset, data.length());
                }
            }
            return data;
        }

        /**
         * Copies a range of a byte array, padding with zeros past its end.
         * @param original the array to copy
         * @param from the start index
         * @param to the end index
         * @return the copied array
         */
        private static byte[] copyRange(byte[] original, int from, int to) {
            // Copies to - from bytes. Positions past the end of original stay zero.
            int newLen = to - from;
            if (newLen < 0)
                throw new IllegalArgumentException(from + " > " + to);
            byte[] copy = new byte[newLen];
            System.arraycopy(original, from, copy, 0,
                    Math.min(original.length - from, newLen)
            );
            return copy;
        }

        /**
         * Builds a timestamp prefix for a value
         *
         * @param ttlSeconds number of seconds to live
         * @return A timestamp for inserting before the stored value, followed by a space
         */
        private static String buildPrefix(int ttlSeconds) {
            String timestamp = System.currentTimeMillis() + "";
            // Padding to 13 digits fixes the layout: timestamp at 0-12, '-' at 13, and the ttl
            // from 14 up to the first space.
            while (timestamp.length() < 13) {
                timestamp = "0" + timestamp; // pad to 13 digits
            }
            return timestamp + "-" + ttlSeconds + " ";
        }

        /**
         * Splits the header from the body
         */
        private static String[] splitHeader(byte[] bytes) {
            if (hasHeader(bytes)) {
                return new String[] { new String(copyRange(bytes, 0, 13)), new String(copyRange(bytes, 14, indexOfChar(bytes, ' '))) };
            }
            return null;
        }

        private static boolean hasHeader(byte[] bytes) {
            // A header needs '-' at index 13 and a first space after index 14, so the ttl has at
            // least one digit.
            return bytes != null && bytes.length > 15 && bytes[13] == '-' && indexOfChar(bytes, ' ') > 14;
        }

        /**
         * Gets the index of the specified char in the given byte array
         *
         * @return -1 if not found
         */
        private static int indexOfChar(byte[] fullArray, char ch) {
            int result = -1;
            for (int i = 0; i < fullArray.length; i++) {
                if (fullArray[i] == ch) {
                    result = i;
                    break;
                }
            }
            return result;
        }

        private static boolean isExpired(String data) {
            return isExpiredBytes(data.getBytes());
        }

        private static boolean isExpiredBytes(byte[] content) {
            String[] header = splitHeader(content);
            if (header == null || header.length != 2) {
                return false;
            }
            long time = -1, ttl = -1;
            String timeStr = header[0];
            // Drops the zero padding before parsing.
            while (timeStr.startsWith("0")) { // strip the zero padding
                timeStr = timeStr.substring(1, timeStr.length());
            }
            time = Long.valueOf(timeStr);
            ttl = Long.valueOf(header[1]);
            // Expired once now passes the write time plus ttl seconds: written at 5000 ms with ttl
            // 60, the entry is expired after 65000 ms.
            if (System.currentTimeMillis() > (time + (ttl * 1000))) {
                return true; // It's expired :(
            }
            return false;
        }

        private static String encodeValue(int ttl, String data) {
            String timestamp = buildPrefix(ttl);
            data = timestamp + data;
            return data;
        }
    }
}
