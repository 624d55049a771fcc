/*
 * Merges two files whose lines are each already in order into one output file, ordering lines by
 * their first 18 bytes. merge opens both inputs, wraps each in an XLogInputStream that splits raw
 * bytes into XLogLine views, and writes whatever getNextLine returns until it returns null.
 * getNextLine decides which stream to read from using four static fields that persist between its
 * calls. release puts those fields back to their initial values after every merge, so merges must
 * not run at the same time.
 */
package com.netease.nimlib.log.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * 日志排序用的合并协助类
 * 使用方法：merge(String path1, String path2, String pathOut)
 * path1、path2为两个文件路径，pathOut为新生成合并后的文件路径
 * <p/>
 * 注：两个需要合并的文件都需要为按行有序的；合并后的文件仍然为按行有序的；
 */
public class XLogMergeUtil {

    /**
     * Once this many lines in a row have come from one stream, the held line is emitted and the
     * streams swap, even if the stream's next line would sort first.
     */
    public static final int MAX_READ_ONE_FILE_LINES = 25;

    /**
     * Set once a stream returns no line; from then on only the stream chosen by index1 is read.
     */
    private static boolean onlyOne; // 是否仅剩一个有数据的文件
    /**
     * Line held back from the stream not currently being read; it is emitted when the current
     * stream yields a larger line, runs out, or hits the run limit.
     */
    private static XLogLine bigLine;// 最大一行
    private static boolean index1;// 下一行是否从第一个流读取
    private static int readOneFileLines = 0; // 单个文件已连续读取的行数

    /**
     * 合并操作方法
     *
     * @param path1   第一个文件路径
     * @param path2   第二个文件路径
     * @param pathOut 合并后的文件路径
     * @return 是否合并成功
     */
    public static boolean merge(String path1, String path2, String pathOut) {
        FileInputStream fis1 = null, fis2 = null;
        BufferedOutputStream bos = null;
        boolean merged = false;

        try {
            File file1 = new File(path1);
            File file2 = new File(path2);
            File fileNew = new File(pathOut);

            fis1 = new FileInputStream(file1);
            fis2 = new FileInputStream(file2);
            bos = new BufferedOutputStream(new FileOutputStream(fileNew));

            XLogInputStream xLogInputStream1 = new XLogInputStream(fis1);

            XLogInputStream xLogInputStream2 = new XLogInputStream(fis2);

            XLogLine xLogLine;
            // Each line keeps its trailing newline, so writing lines back to back preserves the
            // line breaks.
            while ((xLogLine = getNextLine(xLogInputStream1, xLogInputStream2)) != null) {
                bos.write(xLogLine.getData(), xLogLine.getOffset(), xLogLine.getLength());
            }

            bos.flush();
            merged = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis1 != null) {
                try {
                    fis1.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fis2 != null) {
                try {
                    fis2.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs on success and on failure alike, because every exception is caught above.
        release();
        return merged;
    }

    private static void release() {
        bigLine = null;
        index1 = false;
        onlyOne = false;
        readOneFileLines = 0;
    }

    private static XLogLine getNextLine(XLogInputStream xLogInputStream1, XLogInputStream xLogInputStream2) {
        if (onlyOne) {
            return (!index1) ? xLogInputStream2.readLine() : xLogInputStream1.readLine();
        } else {
            // First call: one line is read from each stream; the smaller is returned and the other
            // is held in bigLine.
            if (bigLine == null) {
                XLogLine line1 = xLogInputStream1.readLine();
                XLogLine line2 = xLogInputStream2.readLine();
                // A file without a line leaves only the other one to read.
                if (line1 == null || line2 == null) {
                    onlyOne = true;
                    // If both files are empty, index1 is false and later calls read stream 2,
                    // which keeps returning null and ends the merge.
                    index1 = line1 != null;
                    return index1 ? line1 : line2;
                }
                // Ties favour the first file: with equal heads, line1 is returned, line2 is held,
                // and reading continues from stream 1.
                boolean i = line1.compareTo(line2) <= 0;
                index1 = i;
                bigLine = i ? line2 : line1;
                return (!i) ? line2 : line1;
            } else {
                XLogLine result = null;
                XLogLine line = (index1 ? xLogInputStream1 : xLogInputStream2).readLine();

                // The current stream is exhausted, so the held line is emitted and the switch
                // makes its stream the only one read from now on.
                if (line == null) {
                    onlyOne = true;
                    result = bigLine;
                    index1 = !index1;
                } else if (readOneFileLines >= MAX_READ_ONE_FILE_LINES || line.compareTo(bigLine) > 0) {
                    result = bigLine;

                    bigLine = line;
                    index1 = !index1;

                    readOneFileLines = 0;
                } else {
                    result = line;
                    ++readOneFileLines;
                }

                return result;
            }
        }
    }

    /**
     * Splits a byte stream into lines held in a growable buffer. read refills the buffer, carrying
     * unconsumed bytes over, and records newline positions. readLine walks those positions, with
     * offset marking the newline that ended the previous line (-1 at buffer start).
     */
    private static class XLogInputStream {

        // if EOF,the char is not visible
        public static final byte EOF = 0;
        public static final byte lineSeparator = (byte) '\n';// 行分割标志

        public static final int BUFF_SIZE = 8192;
        public static final int MAX_SIZE = 131072;
        public static final int HEAD_LENGTH = 9 + 9;// log head

        private byte[] buff;
        private int readL;
        private int offset; // latest read byte's offset
        private int size; // default buff size,it should be BUFF_SIZE*2^n
        private List<Integer> lineIndex;
        private InputStream is;

        public XLogInputStream(InputStream is) {
            this.is = is;
            size = BUFF_SIZE;
            buff = new byte[size];
            offset = -1;
            readL = 0;
            lineIndex = new LinkedList<Integer>();
        }

        public XLogLine readLine() {
            try {
                while (read() > 0) {
                    int nextline = lineIndex.remove(0);
                    int linelength = nextline - offset;

                    // A segment shorter than the 18-byte head is skipped without moving offset, so
                    // its bytes become the start of the next, longer line.
                    if (linelength < HEAD_LENGTH) {
                        continue;
                    } else {
                        if (isLineContainsEOF(offset, linelength)) {
                            // A line with a zero byte at its sampled positions is dropped entirely
                            // by moving offset past it.
                            offset = nextline;
                            continue;
                        } else {
                            // judge next char correct;
                            if (nextline + 1 != size
                                    && buff[nextline + 1] != '0'
                                    && buff[nextline + 1] != '1'
                                    && buff[nextline + 1] != EOF) {
                                // A newline followed by anything other than '0', '1', a zero byte
                                // or the buffer end is not a line end; offset stays, so the line
                                // extends to the next recorded newline.
                                continue;
                            } else {
                                // The line spans offset+1 through nextline, newline included, and
                                // points into buff without copying; later refills allocate a new
                                // array, so the returned line's bytes stay intact.
                                XLogLine xLogLine = new XLogLine(buff, offset + 1, linelength);
                                offset = nextline; // set next readline head offset;
                                return xLogLine;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        private int read() throws IOException {
            // Loops until at least one newline is recorded; returns -1 on end of stream, a buffer
            // that cannot grow, or a read whose sampled bytes are all zero.
            while (lineIndex.size() == 0) {
                int offBuff = reBuildBuff();

                if (offBuff < 0) { // buff size overflow;
                    return -1;
                } else {
                    // Fills the space after the carried-over bytes; since those bytes now start at
                    // index 0, offset is reset to -1 below.
                    readL = is.read(buff, offBuff, size - offBuff);
                    if (readL <= 0) {
                        return -1;
                    } else if (isReadAllEOF(offBuff, readL)) {
                        return -1;
                    }
                    // build line index list
                    findLineIndex(offBuff);
                    // find the first one
                    offset = -1;
                }
            }
            return readL;
        }

        private void findLineIndex(int offBuff) {
            for (int i = offBuff, n = offBuff + readL; i < n; i++) {
                if (buff[i] == lineSeparator) {
                    // After a hit the scan jumps ahead, so newlines in the next 54 bytes are never
                    // recorded and stay inside the current line.
                    lineIndex.add(i);
                    // 跳过一段字节后再继续查找换行符
                    i += 54;
                }
            }
        }

        private boolean isReadAllEOF(int offBuff, int length) {
            // once read make sure data is not EOF
            return buff[offBuff] == EOF && buff[offBuff + (length / 2)] == EOF && buff[offBuff + readL - 1] == EOF;
        }

        private boolean isLineContainsEOF(int offset, int length) {
            // when create line,it's a big factor whether data is correct
            return buff[offset + 1] == EOF || buff[offset + (length / 2)] == EOF || buff[offset + length - 1] == EOF;
        }

        /**
         * Returns how many unconsumed bytes were moved to the front of a fresh array, or 0 before
         * the first read.
         */
        private int reBuildBuff() {
            int buffL = 0;
            if (readL > 0) {
                // reBuild the buff;
                buffL = size - offset - 1;

                // No line was taken from the whole buffer, so it doubles: 8192 grows to 16384,
                // carrying all 8192 bytes; after 131072 is reached, a further doubling returns -1.
                if (offset == -1) {// buffSize not enough to find a line
                    // double size
                    if (size >= MAX_SIZE) {
                        return -1;
                    } else
                        size = size << 1;
                }

                byte[] newbuff = new byte[size];
                System.arraycopy(buff, offset + 1, newbuff, 0, buffL);
                buff = newbuff;
            }
            return buffL;
        }

    }

    /**
     * View of one line inside a stream buffer; lines from readLine are always at least 18 bytes,
     * so headLength is 18 for them.
     */
    private static class XLogLine implements Comparable<XLogLine> {

        private byte[] data;
        private int offset;
        private int length;
        private int headLength = XLogInputStream.HEAD_LENGTH;

        public XLogLine(byte[] data, int offset, int length) {
            this.data = data;
            this.length = length;
            this.offset = offset;
            headLength = Math.min(XLogInputStream.HEAD_LENGTH, length);
        }

        public byte[] getData() {
            return data;
        }

        public int getLength() {
            return length;
        }

        public int getOffset() {
            return offset;
        }

        public int getHeadLength() {
            return headLength;
        }

        /**
         * Equal head lengths compare byte by byte as signed values over the head; otherwise the
         * shorter head sorts first, and null sorts before any line.
         */
        public int compareTo(XLogLine other) {
            if (other == null) return 1;

            int headLength = getHeadLength();
            int headLength1 = other.getHeadLength();

            if (headLength == headLength1) {
                int offset1 = other.getOffset();

                for (int i = 0; i < this.headLength; i++) {
                    if (data[offset + i] != other.getData()[offset1 + i])
                        return data[offset + i] - other.getData()[offset1 + i];
                }
                return 0;
            } else {
                return this.headLength - other.getHeadLength();
            }
        }
    }
}
