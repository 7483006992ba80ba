// Stand-in for the eoffice util library (not served here): unpacks a zip file into a directory
// (java.util.zip). A failure is printed; what was unpacked by then stays.
package com.eoffice.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Unzipper {

    private final String zipFile;
    private final String location;

    public Unzipper(String zipFile, String location) {
        this.zipFile = zipFile;
        this.location = location;
    }

    public void unzip() {
        try {
            File target = new File(location).getCanonicalFile();
            ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
            try {
                byte[] buffer = new byte[8192];
                for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    File out = new File(target, entry.getName());
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    out.getParentFile().mkdirs();
                    OutputStream os = new FileOutputStream(out);
                    try {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            os.write(buffer, 0, n);
                        }
                    } finally {
                        os.close();
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
