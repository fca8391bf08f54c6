/*
 * Searches a zip archive's entries by pattern keys and either lists or extracts the matching files
 * beside the archive. setFile must run first: it opens the archive to count its entries and stores
 * the path that getEntry and extract reopen. Both walk the entries in order with the same matching
 * rule: an entry matches when findORKeys accepts its name, or when it falls under the last matched
 * directory entry. Only file entries are collected, up to cnt of them. extract writes each match
 * through extractFile, counting entries in ecnt and written files in fcnt.
 */
package rabbit.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JPanel;

public class RZip extends JPanel {

  /**
   * path and esize are set by setFile; ecnt and fcnt are reset to zero at the start of each
   * getEntry or extract call.
   */
  String path;
  int esize;
  int fcnt;
  int ecnt;

  public RZip() {
  }

  /**
   * The path and count are stored only after the archive opens and reports its size, so a failing
   * path leaves the earlier values in place. The exception is rethrown to the caller.
   */
  public void setFile(String path) throws IOException {
    ZipFile zfile = null;

    try {
      //  ZIP ファイルのエントリ数を取得
      zfile = new ZipFile(path);
      int size = zfile.size();

      zfile.close();

      this.path = path;
      this.esize = size;
    } catch (IOException e) {
      throw e;
    }
  }

  //  いずれかのキーに一致すれば true
  public static boolean findORKeys(String[] keys, String path) {
    // Keys are tried in order and the first match wins. An empty array returns false.
    int len = keys.length;

    for (int i = 0; i < len; i++) {
      if (findKey(keys[i], path)) {
        return true;
      }
    }
    return false;
  }

  public static boolean findKey(String key, String path) {
    int length = 0;
    boolean isStarts = false;
    boolean isEnds = false;

    // A null or empty key never matches.
    if (key == null || (length = key.length()) == 0) {
      return false;
    }

    //  先頭の '^' で前方一致、末尾の '$' で後方一致
    if (key.charAt(0) == '^') {
      key = key.substring(1);
      length--;
      isStarts = true;
    }
    if (key.charAt(length - 1) == '$') {
      key = key.substring(0, length - 1);
      length--;
      isEnds = true;
    }

    // Example: ^abc$ against abcxabc strips to abc with both flags set, and the path starts and
    // ends with abc, so the result is true. abc$ tests only the end, and a plain key matches
    // anywhere in the path.
    if (isStarts) {
      if (path.startsWith(key)) {
        if (isEnds && !path.endsWith(key)) {
          return false;

        } else {
          return true;
        }

      } else {
        return false;
      }
    } else if (isEnds) {
      return path.endsWith(key);
    } else {
      if (path.indexOf(key) >= 0) {
        return true;

      } else {
        return false;
      }
    }
  }

  public Collection<ZipEntry> getEntry(String[] keys) {
    return getEntry(1, keys);
  }

  //  cnt=n で最大n個のファイルアイテムリストを取得可能にする
  public Collection<ZipEntry> getEntry(int cnt, String[] keys) {
    ArrayList<ZipEntry> list = new ArrayList<>();
    ZipFile zfile = null;
    String ln = System.getProperty("file.separator");
    // rootChar is the first character of the platform separator. Entry names that begin with it
    // get root_directory prepended to form dname.
    char rootChar = ln.charAt(0);
    String rootDir = "root_directory";

    try {
      fcnt = 0;
      ecnt = 0;

      boolean isDirectory = false;
      String tname = null;

      zfile = new ZipFile(path);
      File parent = new File(path).getParentFile();

      // An entry whose enumeration throws IllegalArgumentException is skipped and not counted in
      // ecnt.
      for (Enumeration<ZipEntry> enume = (Enumeration<ZipEntry>) zfile.entries(); enume.hasMoreElements();) {
        ZipEntry zent = null;

        try {
          zent = enume.nextElement();

        } catch (IllegalArgumentException e) {
          continue;
        }

        ecnt++;

        String sname = zent.getName();
        String dname;
        if (sname.charAt(0) == rootChar) {
          //  ルートから始まる名前は rootDir の下に置く
          dname = rootDir + sname;

        } else {
          dname = sname;
        }

        boolean found = false;
        // isDirectory and tname track the last matched directory. Entries whose names start with
        // it match regardless of the keys, and the first entry outside it clears the flag.
        // Example: key ^docs/$ matches the entry docs/, and the following docs/readme.txt is then
        // found by prefix even though it does not end with docs/.
        if (isDirectory && sname.startsWith(tname)) {
          //  一致したディレクトリ配下のエントリは一致扱い
          found = true;

        } else {
          isDirectory = false;
        }

        if (found || findORKeys(keys, sname)) {
          File file = new File(parent, dname);

          if (zent.isDirectory()) {
            // While the flag is set, nested directories do not replace tname, so the outermost
            // matched directory is the one kept.
            if (!isDirectory) {
              tname = sname;
              isDirectory = true;
            }
            //  ファイル以外はリストしない

          } else {
            list.add(zent);

            //  cnt 個の ZipEntry を取得した時点で終了
            cnt--;
            if (cnt <= 0) {
              break;
            }
          }
        }
      }

    } catch (IOException e) {
      // Errors are printed and the entries gathered so far are returned. The archive is closed
      // below on both paths.
      e.printStackTrace();

    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      if (zfile != null) {
        zfile.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

    return list;
  }

  /**
   * Indexes into each String[] that extract returns: 0 is the written file path and 1 is the
   * entry's size as text.
   */
  public static final int I_TEXT = 0;
  public static final int I_SIZE = 1;

  public Collection<String[]> extract(String[] keys) {
    return extract(1, keys);
  }

  //  cnt=n で最大n個のファイルを展開し、{パス, サイズ} のリストを返す
  public Collection<String[]> extract(int cnt, String[] keys) {
    ArrayList<String[]> list = new ArrayList<>();
    ZipFile zfile = null;
    String ln = System.getProperty("file.separator");
    char rootChar = ln.charAt(0);
    String rootDir = "root_directory";

    try {
      fcnt = 0;
      ecnt = 0;

      boolean isDirectory = false;
      String tname = null;

      zfile = new ZipFile(path);
      File parent = new File(path).getParentFile();

      for (Enumeration<ZipEntry> enume = (Enumeration<ZipEntry>) zfile.entries(); enume.hasMoreElements();) {
        ZipEntry zent = null;

        try {
          zent = enume.nextElement();

        } catch (IllegalArgumentException e) {
          continue;
        }

        ecnt++;

        String sname = zent.getName();
        String dname;
        if (sname.charAt(0) == rootChar) {
          //  ルートから始まる名前は rootDir の下に置く
          dname = rootDir + sname;

        } else {
          dname = sname;
        }

        boolean found = false;
        if (isDirectory && sname.startsWith(tname)) {
          //  一致したディレクトリ配下のエントリは一致扱い
          found = true;

        } else {
          isDirectory = false;
        }

        if (found || findORKeys(keys, sname)) {
          File file = new File(parent, dname);

          if (zent.isDirectory()) {
            if (!isDirectory) {
              tname = sname;
              isDirectory = true;
            }
            //  ファイル以外はリストしない

          } else {
            // isInside compares canonical paths, so entry names that resolve outside the archive's
            // folder, for example through .., are skipped and do not use up cnt.
            if (!isInside(parent, file)) {
              //  展開先フォルダの外を指すエントリは展開しない
              continue;
            }
            extractFile(file, zfile, zent);
            // The size text comes from the entry's getSize, not from the byte count extractFile
            // wrote.
            list.add(new String[] { file.getPath(), String.valueOf(zent.getSize()) });

            //  cnt 個の ZipEntry を取得した時点で終了
            cnt--;
            if (cnt <= 0) {
              break;
            }
          }
        }
      }

    } catch (IOException e) {
      e.printStackTrace();

    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      if (zfile != null) {
        zfile.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

    return list;
  }

  //  file が base フォルダの中にあれば true
  private static boolean isInside(File base, File file) throws IOException {
    // A null base, as when path has no parent folder, falls back to the current directory. The
    // trailing separator keeps a sibling such as /data/outx from passing as inside /data/out.
    String basePath = (base != null ? base : new File(".")).getCanonicalPath();
    if (!basePath.endsWith(File.separator)) {
      basePath = basePath + File.separator;
    }
    return file.getCanonicalPath().startsWith(basePath);
  }

  //  ZipEntry の内容をファイルに書き出す
  void extractFile(File file, ZipFile zfile, ZipEntry zent) {
    InputStream zis = null;
    BufferedOutputStream bos = null;

    try {
      //  親フォルダがないなら作成
      File pfile = file.getParentFile();
      // Missing parent folders are created so that FileOutputStream can open the target.
      if (pfile != null && !pfile.exists()) {
        pfile.mkdirs();
      }

      zis = zfile.getInputStream(zent);
      if (zis != null) {

        fcnt++;
        long time = zent.getTime();
        // The whole entry is buffered in memory at its declared size before anything is written.
        int size = (int) zent.getSize();
        byte[] buf = new byte[size];

        //  エントリのサイズ分読み込む
        int bcnt = 0;
        // read may return fewer bytes than requested, so the loop continues from bcnt until size
        // bytes arrive. On an early end of stream the error is printed, and only the bytes read so
        // far are written.
        while (bcnt < size) {
          int rcnt = zis.read(buf, bcnt, size - bcnt);
          if (rcnt < 0) {
            new IOException("RZip.extract: Unexpected EOF found! size(" + size + ") read(" + bcnt + ") "
                + zent.getName() + " in " + zfile.toString()).printStackTrace();
            break;
          }
          bcnt += rcnt;
        }

        zis.close();
        zis = null;
        bos = new BufferedOutputStream(new FileOutputStream(file));

        bos.write(buf, 0, bcnt);

        bos.close();
        bos = null;

        // getTime returns -1 when the entry has no time; in that case the file keeps its write
        // time.
        if (time >= 0) {
          file.setLastModified(time);
        }
        buf = null;
      }

    } catch (IOException e) {
      e.printStackTrace();

    } finally {
      // The finally block closes any stream still open after a failure. The success path nulls
      // each stream after closing it, so it is not closed twice.
      try {
        if (zis != null) {
          zis.close();
        }
        if (bos != null) {
          bos.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
