/*
 * Serves a media player's random reads from a local file opened read-only, with its length cached
 * when the file is opened.
 */
package com.ralrito.hitv.common.ui.widget.video;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class FileMediaDataSource implements IMediaDataSource {
    private RandomAccessFile file;
    private long fileLength;

    public FileMediaDataSource(File file) throws IOException {
        this.file = new RandomAccessFile(file, "r");
        fileLength = this.file.length();
    }

    @Override
    public void close() throws IOException {
        // Zeroing the length makes getSize report 0 after close; the file is then null, so readAt
        // must not be called afterwards.
        fileLength = 0;
        file.close();
        file = null;
    }

    @Override
    public long getSize() throws IOException {
        return fileLength;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // Seeks only when the pointer has moved, so back-to-back sequential reads skip the seek.
        if (file.getFilePointer() != position)
            file.seek(position);

        if (size == 0)
            return 0;
        // May return fewer than size bytes, or -1 at end of file.
        return file.read(buffer, offset, size);
    }
}
