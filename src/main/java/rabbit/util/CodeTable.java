/*
 * Builds, when the class loads, lookup tables that map each defined 16-bit character between
 * Unicode, UTF-8, JIS0212, MS932 and EUC-JP code values, and answers conversions from them. The
 * static block creates one instance whose constructor runs generate(), which fills the shared
 * static arrays and hashtables that convert() reads afterwards. Each character is held as a
 * OneChar that stores its encoded bytes packed into a long, or a sentinel when it does not
 * round-trip. Unicode, JIS and MS932 values index 65536-slot arrays, while UTF-8 and EUC-JP
 * values, which can exceed 16 bits, are keyed in hashtables. main prints the CJK ideograph range
 * with its JIS codes.
 */
package rabbit.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.Set;
import java.util.SortedMap;

/**** CodeTable ****************************************************************/
public class CodeTable {
	/**
	 * Bounds of the range that main walks, inclusive at both ends.
	 */
	static final int CODE_MIN = 0x4E00;
	static final int CODE_MAX = 0x9FFF;
	/**
	 * Returned by convert when there is no table entry for the source code or target.
	 */
	public static final long CODE_UNDEFINE = Long.MIN_VALUE;
	/**
	 * Stored as lc when decoding a character's encoded bytes yields an empty string.
	 */
	public static final long CODE_NULL = 0;
	/**
	 * Stored as lc when the encoded bytes decode to something other than the original single
	 * character.
	 */
	public static final long CODE_GARBLED = -1;

	/**
	 * The ID_ values are both slot indexes within each five-element OneChar row and first indexes
	 * into _tchars, so their order must match the chlist and CHARSETS arrays in generate.
	 */
	public static final int ID_UNICODE = 0;
	public static final int ID_UTF_8 = 1;
	public static final int ID_JIS = 2;
	public static final int ID_MS932 = 3;
	public static final int ID_EUC_JP = 4;
	
	static final int _DEFAULT_BUF_SIZE = 0x10000;
	
	
	/**** CodeTable.static fields ***********************************************/
	static CodeTable.OneChar[] _unicode;
	/**
	 * Each of these five arrays is indexed by the 16-bit Unicode code, with null where
	 * Character.isDefined is false.
	 */
	static CodeTable.OneChar[] _utf8;
	static CodeTable.OneChar[] _jis;
	static CodeTable.OneChar[] _sjis;
	static CodeTable.OneChar[] _euc;
	
	/**
	 * Indexed as [charset id][packed code][target id]; only the Unicode, JIS and MS932 planes get
	 * filled.
	 */
	static CodeTable.OneChar[][][] _tchars;
	/**
	 * Map packed UTF-8 or EUC-JP byte values to the five-charset row of the same character; when
	 * two characters pack to the same key, the later code wins.
	 */
	static Hashtable<Long, CodeTable.OneChar[]> _hUTF;
	static Hashtable<Long, CodeTable.OneChar[]> _hEUC;
	
	static Charset _unicodeCharset;
	static Charset _utf8Charset;
	static Charset _jisCharset;
	static Charset _sjisCharset;
	static Charset _eucCharset;
	
	public static final String UNICODE = "Unicode";
	public static final String UTF_8 = "UTF-8";
	public static final String JIS = "JIS0212";
	public static final String MS932 = "MS932";
	public static final String EUC_JP = "EUC-JP";
	
	// builds the conversion tables when the class is loaded
	static {
		// Runs generate before any static method such as convert can be used.
		new CodeTable();
	}
		
	static final String[][] _CHARSETS = {
			{UNICODE, UTF_8, "JIS", MS932, EUC_JP},
			null,
			{"JIS", UNICODE, UTF_8, MS932, EUC_JP},
			{MS932, UNICODE, UTF_8, "JIS", EUC_JP},
			{EUC_JP, UNICODE, UTF_8, "JIS", MS932},
			};
		
	static final String _NOTE =
		"<TABLE BORDER CELLPADDING=1 CELLSPACING=0><TR><TD>0000-1FFF</TD><TD>アルファベット</TD><TR>\n"
		+"<TR><TD>0020-007E</TD><TD>基本ラテン文字（US-ASCII の印刷文字）</TD></TR>\n"
		+"<TR><TD>00A0-00FF</TD><TD>Latin-1 補助（ISO8859-1 の右半分）</TD></TR>\n"
		+"<TR><TD>0100-017F</TD><TD>拡張ラテン文字Ａ</TD></TR>\n"
		+"<TR><TD>0180-024F</TD><TD>拡張ラテン文字Ｂ</TD></TR>\n"
		+"<TR><TD>0250-02AF</TD><TD>IPA 拡張記号</TD></TR>\n"
		+"<TR><TD>02B0-02FF</TD><TD>間隔修飾文字</TD></TR>\n"
		+"<TR><TD>0300-036F</TD><TD>区別的発音符との組み合せ</TD></TR>\n"
		+"<TR><TD>0370-03CF</TD><TD>基本ギリシャ文字（ISO8859-7 に依拠）</TD></TR>\n"
		+"<TR><TD>03D0-03FF</TD><TD>ギリシャ記号とコプト文字</TD></TR>\n"
		+"<TR><TD>0400-04FF</TD><TD>キリル文字（ISO8859-5 に依拠）</TD></TR>\n"
		+"<TR><TD>0500-052F</TD><TD>未割り当て</TD></TR>\n"
		+"<TR><TD>0530-058F</TD><TD>アルメニア文字</TD></TR>\n"
		+"<TR><TD>0590-05CF</TD><TD>拡張ヘブライ文字Ａ</TD></TR>\n"
		+"<TR><TD>05D0-05EA</TD><TD>基本ヘブライ文字（ISO8859-8 に依拠）</TD></TR>\n"
		+"<TR><TD>05EB-05FF</TD><TD>拡張ヘブライ文字Ｂ</TD></TR>\n"
		+"<TR><TD>0600-0652</TD><TD>基本アラビア文字（ISO8859-6 に依拠）</TD></TR>\n"
		+"<TR><TD>0653-06FF</TD><TD>拡張アラビア文字</TD></TR>\n"
		+"<TR><TD>0700-08FF</TD><TD>エチオピア文字（未決）</TD></TR>\n"
		+"<TR><TD>0900-097F</TD><TD>デーヴァナーガリー文字（ISCII 1988 に依拠）</TD></TR>\n"
		+"<TR><TD>0980-09FF</TD><TD>ベンガル文字（ISCII 1988 に依拠）</TD></TR>\n"
		+"<TR><TD>0A00-0A7F</TD><TD>グルムキー文字（ISCII 1988 に依拠）</TD></TR>\n"
		+"<TR><TD>0A80-0AFF</TD><TD>グジャラート文字（ISCII 1988 に依拠）</TD></TR>\n"
		+"<TR><TD>0B00-0B7F</TD><TD>オリヤー文字（ISCII 1988 に依拠）</TD></TR>\n"
		+"<TR><TD>0B80-0BFF</TD><TD>タミル文字（ISCII 1988 に依拠）</TD></TR>\n"
		+"<TR><TD>0C00-0C7F</TD><TD>テルグ文字（ISCII 1988 に依拠）</TD></TR>\n"
		+"<TR><TD>0C80-0CFF</TD><TD>カンナダ文字（ISCII 1988 に依拠）</TD></TR>\n"
		+"<TR><TD>0D00-0D7F</TD><TD>マラヤーラム文字（ISCII 1988 に依拠）</TD></TR>\n"
		+"<TR><TD>0D80-0DFF</TD><TD>シンハラ文字（未決）</TD></TR>\n"
		+"<TR><TD>0E00-0E7F</TD><TD>タイ文字（TIS 620-2529 に依拠）</TD></TR>\n"
		+"<TR><TD>0E80-0EFF</TD><TD>ラオ文字（TIS 620-2529 に依拠）</TD></TR>\n"
		+"<TR><TD>0F00-0F7F</TD><TD>ビルマ文字（未決）</TD></TR>\n"
		+"<TR><TD>0F80-0FDF</TD><TD>クメール文字（未決）</TD></TR>\n"
		+"<TR><TD>1000-105F</TD><TD>チベット文字（未決）</TD></TR>\n"
		+"<TR><TD>1060-109F</TD><TD>モンゴル文字（未決）</TD></TR>\n"
		+"<TR><TD>10A0-10CF</TD><TD>拡張グルジア文字</TD></TR>\n"
		+"<TR><TD>10D0-10FF</TD><TD>基本グルジア文字</TD></TR>\n"
		+"<TR><TD>1100-11FF</TD><TD>ハングル文字字母（構成素）</TD></TR>\n"
		+"<TR><TD>1200-125F</TD><TD>エチオピア文字（未決）</TD></TR>\n"
		+"<TR><TD>1E00-1EFF</TD><TD>拡張ラテン文字追加</TD></TR>\n"
		+"<TR><TD>1F00-1FFF</TD><TD>拡張ギリシャ文字</TD></TR>\n"
		+"<TR><TD>2000-2FFF</TD><TD>記号と句読点</TD><TR>\n"
		+"<TR><TD>2000-206F</TD><TD>一般的な句読点</TD></TR>\n"
		+"<TR><TD>2070-209F</TD><TD>上付きと下付き文字</TD></TR>\n"
		+"<TR><TD>20A0-20CF</TD><TD>通貨記号</TD></TR>\n"
		+"<TR><TD>20D0-20FF</TD><TD>記号と区別的発音符との組み合せ</TD></TR>\n"
		+"<TR><TD>2100-214F</TD><TD>文字のような記号</TD></TR>\n"
		+"<TR><TD>2150-218F</TD><TD>数字</TD></TR>\n"
		+"<TR><TD>2190-21FF</TD><TD>矢印</TD></TR>\n"
		+"<TR><TD>2200-22FF</TD><TD>数学の記号</TD></TR>\n"
		+"<TR><TD>2300-23FF</TD><TD>さまざまな技術記号</TD></TR>\n"
		+"<TR><TD>2400-243F</TD><TD>制御図</TD></TR>\n"
		+"<TR><TD>2440-245F</TD><TD>視覚検査用記号</TD></TR>\n"
		+"<TR><TD>2460-24FF</TD><TD>囲み付き英数字</TD></TR>\n"
		+"<TR><TD>2500-257F</TD><TD>罫線</TD></TR>\n"
		+"<TR><TD>2580-259F</TD><TD>ブロック要素</TD></TR>\n"
		+"<TR><TD>25A0-25FF</TD><TD>幾何学的な図形</TD></TR>\n"
		+"<TR><TD>2600-26FF</TD><TD>その他の記号</TD></TR>\n"
		+"<TR><TD>2700-27BF</TD><TD>飾り文字</TD></TR>\n"
		+"<TR><TD>3000-4DFF</TD><TD>CJK 補助文字</TD></TR>\n"
		+"<TR><TD>3000-303F</TD><TD>CJK 記号と句読点（スペース(0x3001)を除く）</TD></TR>\n"
		+"<TR><TD>3040-309F</TD><TD>ひらがな（JIS X0208-1990 に依拠）</TD></TR>\n"
		+"<TR><TD>30A0-30FF</TD><TD>カタカナ（JIS X0208-1990 に依拠）</TD></TR>\n"
		+"<TR><TD>3100-312F</TD><TD>注音字母（GB 2312-80 に依拠）</TD></TR>\n"
		+"<TR><TD>3190-319F</TD><TD>CJK その他（返り点）</TD></TR>\n"
		+"<TR><TD>3200-32FF</TD><TD>囲み付きの CJK 文字と月名</TD></TR>\n"
		+"<TR><TD>3300-33FF</TD><TD>CJK 互換文字</TD></TR>\n"
		+"<TR><TD>3400-3D2D</TD><TD>ハングル文字（KSC 5601-1987 に依拠）</TD></TR>\n"
		+"<TR><TD>3D2E-44B7</TD><TD>補助ハングル文字 Ａ</TD></TR>\n"
		+"<TR><TD>44B8-4DFF</TD><TD>補助ハングル文字 Ｂ</TD></TR>\n"
		+"<TR><TD>4E00-9FFF</TD><TD>CJK 統合表意文字<BR>\n"
		+"中国、日本、韓国、台湾、ベトナムで使用される漢字</TD></TR>\n"
		+"<TR><TD>A000-DFFF</TD><TD>将来の割り当てのために予約</TD></TR>\n"
		+"<TR ><TD>E000-FFFD</TD><TD>限定使用</TD></TR>\n"
		+"<TR><TD>E000-F8FF</TD><TD>私用領域</TD></TR>\n"
		+"<TR><TD>F900-FAFF</TD><TD>CJK 互換表意文字</TD></TR>\n"
		+"<TR><TD>FB00-FB4F</TD><TD>アルファベット表示形</TD></TR>\n"
		+"<TR><TD>FB50-FDFF</TD><TD>アラビア文字表示形 Ａ</TD></TR>\n"
		+"<TR><TD>FE20-FE2F</TD><TD>ハーフ・マークとの組み合せ</TD></TR>\n"
		+"<TR><TD>FE30-FE4F</TD><TD>CJK 互換形（縦線と上線）</TD></TR>\n"
		+"<TR><TD>FE50-FE6F</TD><TD>小文字の変形文字</TD></TR>\n"
		+"<TR><TD>FE70-FEFE</TD><TD>アラビア文字表示形 Ｂ</TD></TR>\n"
		+"<TR><TD>FEFF-FEFF</TD><TD>幅が０で折り返さないスペース(Byte Order Mark)</TD></TR>\n"
		+"<TR><TD>FF00-FFEF</TD><TD>半角・全角文字</TD></TR>\n"
		+"<TR><TD>FFF0-FFFC</TD><TD>特殊文字</TD></TR>\n"
		+"<TR><TD>FFFD-FFFD</TD><TD>置換文字</TD></TR>\n"
		+"<TR><TD>FFFE-FFFF</TD><TD>規格からは除外</TD></TR>\n"
		+"</TABLE>";
	
	/**
	 * Encoded form of a newline in each charset, filled by generate.
	 */
	static byte[] _UNICODE_LN;
	static byte[] _UTF_LN;
	static byte[] _JIS_LN;
	static byte[] _SJIS_LN;
	static byte[] _EUC_LN;
	
	
	/**** CodeTable.static methods **********************************************/

	public static void main(String[] args) {
		try {
		// Holds the two bytes of a JIS code so they can be decoded back for display.
		byte[] buf = new byte[2];
		int pcnt = 0;
		long src, dest;
		for(src = CODE_MIN; src <= CODE_MAX; src++) {
			// Starts a new output line at each multiple of 16 if anything was printed since the
			// last break.
			if((src & 0xF) == 0) {
				if(pcnt > 0) {
					System.out.println();
					pcnt = 0;
				}
			}
			dest = convert(ID_UNICODE, src, ID_JIS);
			// Positive results only, which skips CODE_UNDEFINE, CODE_NULL and CODE_GARBLED.
			if(dest > 0) {
				if((src & 0xF) == 0) {
					if(pcnt > 0) {
						System.out.println();
						pcnt = 0;
					}
				}
				// Splits the 16-bit code big-endian, e.g. 0x3021 becomes bytes 0x30 and 0x21.
				buf[0] = (byte)((dest >> 8) & 0xFF);
				buf[1] = (byte)(dest & 0xFF);
				System.out.print(String.format(
						"%04X %c%s: "
						, new Integer((int)dest), new Character((char)src)
						, new String(buf, JIS)
					));
				pcnt++;
			}
		}
		System.out.println();
		} catch(Exception e) {
			e.printStackTrace(); 
		}
		// Exits explicitly even after an exception has been printed.
		System.exit(0);
	}
	
	
	/**
	 * Looks up the row for code in charset id, then returns the packed value that row holds for
	 * charset to. For a Unicode, JIS or MS932 source only the low 16 bits of code are used, so
	 * 0x13042 reads the same slot as 0x3042.
	 */
	public static long convert(int id, long code, int to) {
		OneChar[] chars;
		if(id == CodeTable.ID_UTF_8)
			chars = _hUTF.get(new Long(code));
		else if(id == CodeTable.ID_EUC_JP)
			chars = _hEUC.get(new Long(code));
		else
			chars = _tchars[id][(int)code & 0xFFFF];
		// Undefined Unicode codes, unmapped slots and unknown hash keys all end here.
		if(chars == null)
			return CODE_UNDEFINE;
		
		// For a UTF-8 or EUC-JP target the row is fetched again by its packed value; a
		// CODE_GARBLED value of -1 is never a key, so it yields CODE_UNDEFINE.
		if(to == CodeTable.ID_UTF_8)
			chars = _hUTF.get(new Long(chars[to].lc));
		else if(to == CodeTable.ID_EUC_JP)
			chars = _hEUC.get(new Long(chars[to].lc));
		else
			return chars[to] == null? CODE_UNDEFINE
					: (chars[to].lc <= 0? chars[to].lc : chars[to].lc);
		
		return chars == null? CODE_UNDEFINE
					: (chars[to].lc <= 0? chars[to].lc : chars[to].lc);
		
	}
	
	/**** class OneChar ********************************************************/
	class OneChar {
		/**
		 * One character's encoding in one charset: the bytes, the charset, the decoded char and
		 * the packed value.
		 */
		Charset cset;
		char ch;
		long lc;
		byte[] buf;
		OneChar(int code, String name) throws UnsupportedEncodingException {
			buf = String.valueOf((char)code).getBytes(name);
			buf = buf;
			cset = Charset.forName(name);
			String ss = new String(buf, name);
			int len = ss.length();
			// The value counts only if encoding and decoding give back exactly the same single
			// char; otherwise buf and cset stay set but lc becomes a sentinel.
			if(len != 1 || (ch = ss.charAt(0)) != code) {
				lc = len == 0? CODE_NULL : CODE_GARBLED;
				return;
			}
			len = buf.length;
			long c = 0;
			// Packs the bytes big-endian, e.g. UTF-8 E3 81 82 gives 0xE38182; with more than eight
			// bytes only the last eight survive.
			for(int i = 0; i < len; i++)
				c = (c << 8) | (0xFF&buf[i]);
			if(name.equals(JIS)){
				// drops a trailing ESC $ B sequence
				if((c & 0xFFFFFF) == 0x1B2442)
					c >>= 24;
				c &= 0xFFFF;
			} else if(name.equals(UNICODE))
				c = c & 0xFFFF;
			lc = c;
		}
		void writeBuf(OutputStream o) throws IOException {
			if(buf == null)
				return;
			o.write(buf);
		}
		void writeLn(OutputStream o) throws IOException {
			// Gives the two-byte big-endian newline 00 0A when cset is the very object stored in
			// _unicodeCharset.
			if(cset == _unicodeCharset)
				o.write('\0');
			o.write('\n');
		}
	}
	
	/**
	 * Any IOException is printed and swallowed, so the class still loads, possibly with tables
	 * left unset.
	 */
	private CodeTable() {
		try {
			generate();
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

	void generate() throws IOException {
		_unicodeCharset = Charset.forName(UNICODE);
		_utf8Charset = Charset.forName(UTF_8);
		_jisCharset = Charset.forName(JIS);
		_sjisCharset = Charset.forName(MS932);
		_eucCharset = Charset.forName(EUC_JP);
		SortedMap<String,Charset> map = Charset.availableCharsets();
		Set<String> keys = map.keySet();
		String[] nameList = keys.toArray(new String[keys.size()]);
		int len;
		len = nameList.length;
		String[] CHARSETS = {UNICODE, UTF_8, JIS, MS932, EUC_JP };
		len = CHARSETS.length;
		// The switch relies on CHARSETS listing the names in ID_ order.
		for(int i = 0; i < len; i++) {
			Charset cset = Charset.forName(CHARSETS[i]);
			ByteBuffer bbuf = cset.encode("\n");
			switch(i) {
			case ID_UNICODE: _UNICODE_LN = bbuf.array(); break;
			case ID_UTF_8: _UTF_LN = bbuf.array(); break;
			case ID_JIS: _JIS_LN = bbuf.array(); break;
			case ID_MS932: _SJIS_LN = bbuf.array(); break;
			case ID_EUC_JP: _EUC_LN = bbuf.array(); break;
			}
		}
		
		CodeTable.OneChar[] unicode = _unicode = new CodeTable.OneChar[0x10000];
		CodeTable.OneChar[] utf8 = _utf8 = new CodeTable.OneChar[0x10000];
		CodeTable.OneChar[] jis = _jis = new CodeTable.OneChar[0x10000];
		CodeTable.OneChar[] sjis = _sjis = new CodeTable.OneChar[0x10000];
		CodeTable.OneChar[] euc = _euc = new CodeTable.OneChar[0x10000];
		// Every 16-bit value is tried, and a failure in one charset leaves the later charsets of
		// that code null.
		for(int code = 0; code < 0x10000; code++) {
			try {
				if(Character.isDefined((char)code)) {
					unicode[code] = new OneChar(code, UNICODE);
					utf8[code] = new OneChar(code, UTF_8);
					jis[code] = new OneChar(code, JIS);
					sjis[code] = new OneChar(code, MS932);
					euc[code] = new OneChar(code, EUC_JP);
				}
			} catch(UnsupportedEncodingException e) {
				e.printStackTrace(); }
		}
		Hashtable<Long, CodeTable.OneChar[]> hUTF = _hUTF = new Hashtable<>();
		Hashtable<Long, CodeTable.OneChar[]> hEUC = _hEUC = new Hashtable<>();
		
		// Order matches the ID_ constants, so chlist[k][j] is character j in charset k.
		CodeTable.OneChar[][] chlist = {unicode, utf8, jis, sjis, euc};
		len = chlist.length;
		CodeTable.OneChar[][][] tchars = _tchars = new CodeTable.OneChar[len][][];
		// tchars[i] is allocated for every charset, but the UTF-8 and EUC-JP planes stay empty
		// because their lookups go through the hashtables.
		for(int i = 0; i < len; i++) {
			tchars[i] = new CodeTable.OneChar[0x10000][];
			if(i == ID_UTF_8) {
				for(int j = 0; j < 0x10000; j++) {
					if(chlist[i][j] != null) {
						// Garbled entries are skipped; CODE_NULL entries all share key 0, where
						// the last one stored wins.
						if(chlist[i][j].lc >= 0)
						hUTF.put(new Long(chlist[i][j].lc),
								new CodeTable.OneChar[] {
										chlist[0][j], chlist[1][j]
										, chlist[2][j], chlist[3][j]
										, chlist[4][j]});
					}
				}
				continue;
			}
			if(i == ID_EUC_JP) {
				for(int j = 0; j < 0x10000; j++) {
					if(chlist[i][j] != null) {
						if(chlist[i][j].lc >= 0)
						hEUC.put(new Long(chlist[i][j].lc),
								new CodeTable.OneChar[] {
										chlist[0][j], chlist[1][j]
										, chlist[2][j], chlist[3][j]
										, chlist[4][j]});
					}
				}
				continue;
			}
			for(int j = 0; j < 0x10000; j++) {
				if(chlist[0][j] != null && chlist[0][j].lc == 12347) {
					int ii = 0;
					ii++;
				}
				// The packed value becomes the slot index, which fits because these charsets yield
				// at most 16-bit values; two codes packing alike leave the later row in place.
				if(chlist[i][j] != null && chlist[i][j].lc >= 0)
					tchars[i][(int)chlist[i][j].lc] = new CodeTable.OneChar[len];
				if(chlist[i][j] != null && chlist[i][j].lc >= 0) {
					tchars[i][(int)chlist[i][j].lc][0] = chlist[0][j];
					tchars[i][(int)chlist[i][j].lc][1] = chlist[1][j];
					tchars[i][(int)chlist[i][j].lc][2] = chlist[2][j];
					tchars[i][(int)chlist[i][j].lc][3] = chlist[3][j];
					tchars[i][(int)chlist[i][j].lc][4] = chlist[4][j];
				}
			}
		}
	}

}
