package rabbit.util;

import java.io.IOException;
import java.io.InputStream;

public class SocketReceiver {

	byte[] _buf;
	InputStream _is;

	/**
	 * コンストラクタ：SocketReceiver
	 *
	 * @param is
	 * @param buf
	 */
	public SocketReceiver(byte[] buf, InputStream is) {
		_buf = buf;
		_is = is;
	}

	/**
	 * 機能 ： 受信実行
	 *
	 * @return receive count
	 * @throws IOException
	 */
	public int receive() throws IOException {
		// Fills the buffer with up to its length in bytes and returns the count; stops early at
		// end of stream.
		InputStream is = _is;
		byte[] buf = _buf;
		int c;
		int len = buf.length;
		int i;
		for (i = 0; i < len; i++) {
			c = is.read();
			if (c < 0) {
				return i;
			}
			buf[i] = (byte)(c & 0xff);
		}
		// バッファが一杯なら残りを読み捨て
		while (is.read() >= 0) { }
		return i;
	}
}
