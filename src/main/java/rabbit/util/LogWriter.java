/*
 * Appends timestamped lines to a log file and caps its length. Once lineCount reaches maxCount,
 * refresh reads the file, keeps the newest half and rewrites it, and writing continues after that.
 * Writes and close synchronize on the parent string.
 */
package rabbit.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * ログのファイルライタ.
 */
public class LogWriter
{
	/**
	 * ログの最高限界数.
	 */
	public static final int MAX_LINE  = 1000;
	/**
	 * ログの最低保存数.
	 */
	public static final int MIN_LINE  = 100;

	/**
	 * ログの最高行数.
	 */
	int maxCount = MAX_LINE;

	/** 規定のログディレクトリ. */
	String parent;
	/** 規定のログファイル. */
	String name;
	/** ログディレクトリまでの自分のパス. */
	String path;

	/** 規定のログ出力. */
	PrintWriter printWriter;
	/**
	 * ログ行数.
	 */
	int lineCount;

	/**
	 * コンストラクタ.
	 * @param parent  規定のログディレクトリ
	 * @param name    規定のログファイル
	 */
	public LogWriter(String parent, String name)
    {
		this.parent = parent;
		this.name = name;

		// ディレクトリを作る
		try{
			File dir = new File(parent);
			if(!dir.exists())dir.mkdirs();
			File file = new File(parent, name);
			if(!file.exists())file.createNewFile();
			Vector v = new Vector();
			// A limit of Integer.MAX_VALUE keeps every line. The file is rewritten as it was, and
			// the writer it returns is positioned after the existing lines.
			printWriter = refresh(v, Integer.MAX_VALUE);
			path = dir.getCanonicalPath();
			lineCount = v.size();
		}catch(IOException ioe){
			System.err.println(ioe);
		}
    }

	/**
	 * ログの出力.
	 */
	public void printLog(Object o)
	{
		synchronized(parent){
			try{
				if(printWriter != null){
					// For example, with maxCount 1000, the thousand-and-first write first cuts the
					// file to its newest 500 lines.
					if(lineCount >= maxCount){
						// 行数が限界に達した
						closeWriter();

						// ファイルを読み直して刷新する
						Vector v = new Vector();
						printWriter = refresh(v, maxCount);
						lineCount = v.size();
					}
					String date =
					   DateFormat.getDateTimeInstance().format(new Date());
					printWriter.println(date + ": " + o);
					printWriter.flush();
					lineCount++;
				}
			}catch(IOException ioe){
				System.err.println(ioe);
				closeWriter();
			}
		}
	}

	/**
	 * ログ出力を閉じる.
	 */
	public void close()
	{
		synchronized(parent){
			closeWriter();
		}
	}


	/**
	 * 今までのログ出力行数.
	 * @return  出力行数
	 */
	public int getLineCount()
	{
		return lineCount;
	}

	/**
	 * 現在の出力限界ライン
	 * @return  出力限界行数
	 */
	public int getMaxCount()
	{
		return maxCount;
	}

	/**
	 * 出力限界ライン
	 * @param max 出力限界行数
	 */
	public void setMaxCount(int max)
	{
		// Limits below MIN_LINE are raised to 100.
		maxCount = Math.max(max, MIN_LINE);
	}

	// 以下情報

	/**
	 * @return 規定のログディレクトリ
	 */
	public String getParent()
	{
		return parent;
	}

	/**
	 * @return 規定のログファイル
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @return ログディレクトリまでの自分のパス
	 */
	public String getPath()
	{
		return path;
	}

	// 以下特殊処理

	/**
	 * ログファイルの刷新
	 * ファイルの行を lines に読み込み、行数が maxCount 以上なら
	 * 古い半分を削除して、ファイルを書き直す.
	 */
	PrintWriter refresh(Vector lines, int maxCount)
	   throws IOException
	{
		File file = new File(parent, name);

		getData(lines, file);
		// lines holds the newest line first, so setSize keeps the newest maxCount / 2 lines and
		// drops the oldest ones.
		if(lines.size() >= maxCount){
			// もはや多すぎる
			lines.setSize(maxCount / 2);
		}

		return setData(file, lines);
	}

	/**
	 * ファイルから、ログ格納テーブルにデータ保存する.
	 * 後ろから前へ読み込む。
	 */
	void getData(Vector data, File file)
	   throws IOException
	{
		BufferedReader fi = null;

		fi = new BufferedReader(new FileReader(file));
		String line;
		while((line = fi.readLine()) != null)data.add(0, line);
		fi.close();
	}


	/**
	 * ログ格納テーブルから、ファイルにデータ保存する.
	 */
	PrintWriter setData(File file, Vector data)
	   throws IOException
	{
		PrintWriter printWriter = null;

		// FileWriter truncates the file. The loop then writes from the end of the vector so the
		// lines return to oldest-first order, and the open writer is handed back to continue
		// appending.
		printWriter = new PrintWriter(new BufferedWriter(new FileWriter(file)));
		for(int i = data.size() - 1; i >= 0; i--){
			printWriter.println((String)data.get(i));
		}
		printWriter.flush();

		return printWriter;
	}


	/**
	 * ログファイルを閉じるだけ。
	 */
	void closeWriter()
	{
		if(printWriter != null){
			printWriter.close();
			printWriter = null;
		}
	}
}
