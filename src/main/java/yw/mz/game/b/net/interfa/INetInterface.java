package yw.mz.game.b.net.interfa;

/**
 * 接口：INetInterface 
 * 接口功能:接口返回数据的回调函数
 */
	public interface INetInterface {

		public void backData(String data);
	}
