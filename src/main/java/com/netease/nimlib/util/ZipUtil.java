package com.netease.nimlib.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip打包工具
 */
public class ZipUtil {

    /**
     * 文件打包
     *
     * @param srcFileList   要打包的文件列表
     * @param dstFileString 打包到目标文件
     * @throws Exception
     */
    public static void zipFiles(List<String> srcFileList, String dstFileString) throws Exception {

        // The destination file is created or overwritten before any source is read.
        ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(dstFileString)));
        try {
            for (String srcFileString : srcFileList) {
                zipFile(srcFileString, "", zipOutputStream);
            }
            // finish writes the zip central directory.
            zipOutputStream.finish();
        } finally {
            // close also closes the underlying file stream, after a failure too.
            zipOutputStream.close();
        }
    }

    private static void zipFile(String srcFileString, String entryPath, ZipOutputStream outputStream) throws Exception {
        if (outputStream == null) {
            return;
        }

        // 如果路径为文件
        File file = new File(srcFileString);
        // Any path that is not a regular file is handled as a directory.
        if (file.isFile()) {

            // 压缩文件
            // 将文件转换成zip文件
            ZipEntry zipEntry = new ZipEntry(entryPath + file.getName());
            BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file));
            try {
                // An entry must be opened before its data is written. closeEntry completes it
                // before the next entry starts.
                outputStream.putNextEntry(zipEntry);

                // 向压缩文件中输出数据
                int len;
                byte[] buffer = new byte[1024 * 4];// Buffer length
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }

                outputStream.closeEntry();
            } finally {
                // 关闭创建的流对象
                inputStream.close();
            }
        } else {
            // 压缩目录
            String fileList[] = file.list();
            if (fileList == null) {
                throw new FileNotFoundException(srcFileString);
            }

            // 如果目录为空,则单独压缩空目录
            if (fileList.length <= 0) {
                // The trailing separator marks this entry as a directory. Its name is the full
                // source path, while file entries use their path from the listed source on.
                ZipEntry zipEntry = new ZipEntry(srcFileString + File.separator);
                outputStream.putNextEntry(zipEntry);
                outputStream.closeEntry();
            }

            // 如果目录不为空,则分别压缩目录中的文件
            for (int i = 0; i < fileList.length; i++) {
                // Recurses depth-first into each child, whose entry lies under this folder's name.
                zipFile(srcFileString + File.separator + fileList[i], entryPath + file.getName() + "/",
                        outputStream);
            }
        }
    }
}
