package rabbit.util;

import java.util.Collection;

/**
 * ログ出力インタフェース
 */
public interface RLog {

	/**
	 * プレーンテキスト出力
	 * 
	 * @param text テキスト
	 */
	public	void	printText(String text);
	
	/**
	 * ログ出力
	 * 
	 * @param log ログテキスト
	 */
	public	void	printLog(String log);
	
	/**
	 * エラーログ出力
	 * 
	 * @param e エラー内容
	 */
	public	void	printErrorLog(Throwable e);
	
	/**
	 * エラーログ出力
	 * 
	 * @param messages エラー内容
	 */
	public	void	printErrorLog(Collection<String> messages);
	
	/**
	 * エラーログ出力
	 * 
	 * @param message エラー内容
	 */
	public	void	printErrorLog(String message);

}
