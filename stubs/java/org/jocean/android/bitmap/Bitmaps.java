/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.android.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.jocean.event.api.EventReceiverSource;
import org.jocean.idiom.ExceptionUtils;
import org.jocean.idiom.ExectionLoop;
import org.jocean.idiom.pool.BytesPool;
import org.jocean.rosa.api.BlobAgent;
import org.jocean.rosa.api.BusinessServerAgent;
import org.jocean.rosa.api.HttpBodyPart;
import org.jocean.rosa.api.TransactionPolicy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Bitmaps {
    private static final Logger LOG = LoggerFactory.getLogger(Bitmaps.class);

    private Bitmaps() {
    }

    /**
     * A BitmapAgent loading on source's loop: from memory, then from disk (skipped when disk is null),
     * then through blobAgent; what it decodes (with config) goes to memory and its bytes to disk.
     */
    public static BitmapAgent createBitmapAgent(final BytesPool pool, final EventReceiverSource source,
            final Bitmap.Config config, final BlobAgent blobAgent, final CompositeBitmapCache memory,
            final DiskLruCache disk) {
        final ExectionLoop loop = source.exectionLoop();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;

        final BitmapAgent.BitmapTransaction transaction = new BitmapAgent.BitmapTransaction() {
            @Override
            public <CTX> void loadAnyway(final URI uri, final CTX ctx, final BitmapAgent.BitmapReactor<CTX> reactor,
                    final Object unused, final TransactionPolicy policy) {
                loop.submit(() -> {
                    try {
                        CompositeBitmap bitmap = memory.getAndRetain(uri);
                        if (bitmap == null && disk != null) {
                            reactor.onStartLoadFromDisk(ctx);
                            bitmap = loadFromDisk(uri);
                        }
                        if (bitmap != null) {
                            try {
                                reactor.onBitmapCached(ctx, bitmap, true);
                            } finally {
                                bitmap.release();
                            }
                            return;
                        }
                        reactor.onStartDownload(ctx);
                        blobAgent.fetch(uri, new BlobAgent.BlobReactor() {
                            @Override
                            public void onActived() throws Exception {
                                reactor.onTransportActived(ctx);
                            }

                            @Override
                            public void onContentType(final String contentType) throws Exception {
                                reactor.onContentTypeReceived(ctx, contentType);
                            }

                            @Override
                            public void onProgress(final long current, final long total) throws Exception {
                                reactor.onProgress(ctx, current, total);
                            }

                            @Override
                            public void onInactived() throws Exception {
                                reactor.onTransportInactived(ctx);
                            }

                            @Override
                            public void onBlobReceived(final HttpBodyPart blob) throws Exception {
                                final Bitmap decoded = BitmapFactory.decodeByteArray(blob.bytes(), 0, blob.byteCount(), options);
                                if (decoded == null) {
                                    reactor.onTransactionFailure(ctx, BusinessServerAgent.FAILURE_CONTENT);
                                    return;
                                }
                                final CompositeBitmap received = new CompositeBitmap(decoded);
                                try {
                                    memory.put(uri, received);
                                    saveToDisk(uri, blob.bytes());
                                    reactor.onBitmapReceived(ctx, received);
                                } finally {
                                    received.release();
                                }
                            }

                            @Override
                            public void onTransactionFailure(final int failureReason) throws Exception {
                                reactor.onTransactionFailure(ctx, failureReason);
                            }
                        }, policy);
                    } catch (Exception e) {
                        LOG.warn("exception when loading {}, detail: {}", uri, ExceptionUtils.exception2detail(e));
                    }
                });
            }

            /** The bitmap decoded from the disk cache (and put in memory), or null. */
            private CompositeBitmap loadFromDisk(final URI uri) {
                try (DiskLruCache.Snapshot snapshot = disk.get(keyOf(uri))) {
                    if (snapshot == null) {
                        return null;
                    }
                    try (InputStream in = snapshot.getInputStream(0)) {
                        final Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
                        if (decoded == null) {
                            return null;
                        }
                        final CompositeBitmap bitmap = new CompositeBitmap(decoded);
                        memory.put(uri, bitmap);
                        return bitmap;
                    }
                } catch (Exception e) {
                    LOG.warn("exception when reading {} from disk, detail: {}", uri, ExceptionUtils.exception2detail(e));
                    return null;
                }
            }

            private void saveToDisk(final URI uri, final byte[] bytes) {
                if (disk == null) {
                    return;
                }
                try {
                    final DiskLruCache.Editor editor = disk.edit(keyOf(uri));
                    if (editor != null) {
                        try (OutputStream out = editor.newOutputStream(0)) {
                            out.write(bytes);
                        }
                        editor.commit();
                    }
                } catch (Exception e) {
                    LOG.warn("exception when writing {} to disk, detail: {}", uri, ExceptionUtils.exception2detail(e));
                }
            }
        };

        return new BitmapAgent() {
            @Override
            public CompositeBitmap tryRetainFromMemorySync(final URI uri) {
                return memory.getAndRetain(uri);
            }

            @Override
            public BitmapTransaction createBitmapTransaction() {
                return transaction;
            }
        };
    }

    /** DiskLruCache keys must match [a-z0-9_-]{1,64}: the MD5 of the URI in hex. */
    private static String keyOf(final URI uri) throws Exception {
        final byte[] md5 = MessageDigest.getInstance("MD5").digest(uri.toString().getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, md5));
    }
}
