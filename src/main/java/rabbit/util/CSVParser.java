/*
 * Reads a comma-separated file into a grid of cells. parse drives parseRow, which drives
 * parseCell, all on one reader, and each returns the last character read: ',' for another cell,
 * '\n' for the row's end, negative for end of file. parse then pads rows with empty cells to the
 * widest row, so getCell answers any index below getMaxRow and getMaxColumn.
 */
package rabbit.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class CSVParser {
    String _path;

    /**
     * テスト用 main メソッド
     * @param args 0 番目を csv ファイルのパスとして読み込む。
     */
    public static void
  main(String args[]) {
  try {
      if(args.length == 0) {
    System.err.println("file-name nothing!");
    System.exit(1);
      }
      CSVParser parser = new CSVParser(args[0]);
      parser.parse();

      StringBuffer sb = new StringBuffer();
      // Prints each row with cells joined by ',' and a cell's values joined by ':'; the setLength
      // calls drop the separator left after the last item.
      for(int ri = 0, maxr = parser.getMaxRow(), maxc = parser.getMaxColumn();  ri < maxr;  ri++) {
    if(maxc > 0) {
        for(int ci = 0;  ci < maxc;  ci++) {
      int len;
      CSVCell cell = parser.getCell(ri, ci);
      if((len = cell.values.length) > 0) {
          for(int i2 = 0; i2 < len; i2++)
        sb.append(cell.values[i2]).append(':');

          sb.setLength(sb.length() - 1);
      }
      sb.append(',');
        }

        sb.setLength(sb.length() - 1);
    }
    System.out.println(sb.toString());
    sb.setLength(0);
      }
  }
  catch(Exception e) {
      e.printStackTrace();
  }
    }

    ArrayList<ArrayList<CSVCell>> _matrix = new ArrayList<ArrayList<CSVCell>>();
    int _maxCol;
    /**
     * Only resolves the path to canonical form, which can throw IOException; the file is first
     * opened by parse.
     */
    public CSVParser(String path) throws IOException {
  _path = new File(path).getCanonicalPath();
    }

    public class CSVCell {
  public int rows;
  public int cols;
  public String values[];

  public CSVCell(String s[], int r, int c) {
      values = s; rows = r;cols = c;
  }
    }
    public int getMaxRow() {
  return _matrix.size();
    }
    public int getMaxColumn() {
  return _maxCol;
    }
    public CSVCell getCell(int r, int c) {
  return (CSVCell)((ArrayList)_matrix.get(r)).get(c);
    }
    public void parse() throws IOException {
  BufferedReader br = new BufferedReader(new FileReader(_path));
  ArrayList<ArrayList<CSVCell>> matrix = _matrix;
  int cmax[] = new int[1];

  // parse never clears _matrix, so each call appends its rows after those already read.
  while(parseRow(cmax, matrix, br) >= 0) {}
  br.close();

  {
      String tvalue[] = new String[0];
      int clen = cmax[0];
      int rlen = matrix.size();
      for(int ri = 0; ri < rlen; ri++) {
    ArrayList<CSVCell> row = matrix.get(ri);
    // Example: rows "a,b,c" and "d" give a cmax of 3, so the second row gains two cells that share
    // the one empty values array.
    for(int ci = row.size(); ci < clen; ci++) {
        row.add(new CSVCell(tvalue, 1, 1));
    }
      }

      _maxCol = clen;
  }
    }

    int
  parseRow(int cmax[], ArrayList<ArrayList<CSVCell>> matrix, BufferedReader br) throws IOException {
  ArrayList<CSVCell> row = new ArrayList<CSVCell>();
  int ch;

  while((ch = parseCell(row, br)) >= 0) {
      if(ch == '\n') break;
  }

  // Add row
  {
      int rsize;
      if((rsize = row.size()) > 0)
    matrix.add(row);
      cmax[0] = Math.max(cmax[0], rsize);
  }

  return ch;
    }

    int
  parseCell(ArrayList<CSVCell> row, BufferedReader br) throws IOException {
  ArrayList<String> list = new ArrayList<String>();
  StringBuffer sb = new StringBuffer();
  int ch;

  loop:
  while((ch = br.read()) >= 0) {
      switch(ch) {
  case '\n':
  case ',':
      break;

  // A lone '\r', even at end of file, becomes '\n' and the peeked character is pushed back, so
  // "\r\n", "\r" and "\n" each end a row.
  case '\r':
      br.mark(1);
      ch = br.read();
      if(ch != '\n') {
    ch = '\n';
    br.reset();
      }
      break;

  case '"':
      while(true) {
    if((ch = br.read()) < 0) {
        System.err.println("Unexpected EOF found!");
        break;
    }
    switch(ch) {
    case '\n':
        break;
    case '\r':
        br.mark(1);
        if(br.read() != '\n') br.reset();
        break;
    // Inside quotes, a doubled quote adds one '"'; after a closing quote the peeked character is
    // pushed back and the outer loop resumes, so "ab"c gives abc.
    case '"':
        br.mark(1);
        if(br.read() == '"') {
      sb.append('"');
      continue;
        }
        br.reset();
        continue loop;
    default:
        sb.append((char)ch);
        continue;
    }

    // a line break inside quotes starts a new value of the same cell
    list.add(sb.toString());
    sb.setLength(0);
      }
      break;

  default:
      sb.append((char)ch);
      continue;
      }

      break;
  }

  //flush remaining text
  if(sb.length() > 0)
      list.add(sb.toString());

  // An empty field, such as the one in "a,,b", adds an empty cell so later values keep their
  // columns; a blank line still adds no cell.
  if(list.size() > 0 || ch == ',' || row.size() > 0)
      row.add(new CSVCell(list.toArray(new String[list.size()]), 1, 1));

  // Example: for "a,\n" the second call sees '\n' while the row already holds a cell, so the row
  // ends with "a" and an empty cell.
  return ch;
    }
}
