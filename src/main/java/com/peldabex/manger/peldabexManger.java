/*
 * Front door for the app's server requests. Each public request method first checks connectivity
 * and, when a network is available, passes its arguments and listener unchanged to one HttpManger
 * call. With no network, no request is sent, and the listener is called at once on the caller's
 * thread with false, NET_NOT_CONNECT and null output. A null listener is simply skipped on that
 * offline path.
 */
package com.peldabex.manger;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bellevan.logic.HttpManger;

public class peldabexManger {
	/**
	 * One HttpManger, built in the constructor from the same Context, serves every request made
	 * through this instance.
	 */
	private HttpManger m_HttpManger;
	Context m_context = null;

	/**
	 * The Context is kept because isNetConnect reads the connectivity service from it on every
	 * request, so it must not be null.
	 */
	public peldabexManger(Context context) {
		super();
		this.m_context = context;
		m_HttpManger = new HttpManger(context);
		
	}
	/**
	 * NET_NOT_CONNECT is the describe text that every offline request reports to its listener.
	 */
	public final static String NET_NOT_CONNECT = "网络未连接,请打开网络后再操作";
	public final static String USER_NOT_LOGIN = "用户未登录,请登录后再操作";
	public final static String PARAMS_ERRO_LOST = "参数缺失";
	
	// 实现登录
	public void requestLogin(String name, String paswd, onNetRequestListener listener){
		// The check runs once, before sending; a network lost after this point is not caught here.
		if (isNetConnect()){
			m_HttpManger.sendHttpLogin(name, paswd, listener);
		} else {
			if (listener!=null){
				listener.onNetReqResult(false, NET_NOT_CONNECT, null);
			}
		}
	}
	/**
	 * Returns true every time, without contacting the server or checking the network.
	 */
	public boolean requestLogOut(){
		return true;
	}
	public void requestGoodsList(queryGoogsListBean bean, onNetRequestListener listener){
		if (isNetConnect()){
			m_HttpManger.sendHttpGoodsList(bean, listener);
		} else {
			if (listener!=null){
				listener.onNetReqResult(false, NET_NOT_CONNECT, null);
			}
		}
	}
	public void requestAccountList( onNetRequestListener listener) {
		if (isNetConnect()){
			m_HttpManger.sendHttpAccountList( listener);
		} else {
			if (listener!=null){
				listener.onNetReqResult(false, NET_NOT_CONNECT, null);
			}
		}
	}

	public void requestFreightUserList( onNetRequestListener listener) {
		if (isNetConnect()){
			m_HttpManger.sendHttpFreightUserList(listener);
		} else {
			if (listener!=null){
				listener.onNetReqResult(false, NET_NOT_CONNECT, null);
			}
		}
	}

	public void requestFreightPriceList(String account, onNetRequestListener listener) {
		if (isNetConnect()){
			m_HttpManger.sendHttpFreightPriceList(account, listener);
		} else {
			if (listener!=null){
				listener.onNetReqResult(false, NET_NOT_CONNECT, null);
			}
		}
	}

	/**
	 * Overload that also forwards start and end unchanged; they are not checked here, so an end
	 * before start is passed on as given.
	 */
	public void requestFreightPriceList(String account, long start, long end, onNetRequestListener listener) {
		if (isNetConnect()){
			m_HttpManger.sendHttpFreightPriceList(account, start, end, listener);
		} else {
			if (listener!=null){
				listener.onNetReqResult(false, NET_NOT_CONNECT, null);
			}
		}
	}

	public void requestAddAccount(usreBean userbean,  onNetRequestListener listener) {
		if (isNetConnect()){
			m_HttpManger.sendHttpAddAccount(userbean, listener);
		} else {
			if (listener!=null){
				listener.onNetReqResult(false, NET_NOT_CONNECT, null);
			}
		}
	}

	public void requestModifyAccount(usreBean userbean,  onNetRequestListener listener) {
		if (isNetConnect()){
			m_HttpManger.sendHttpModifyAccount(userbean, listener);
		} else {
			if (listener!=null){
				listener.onNetReqResult(false, NET_NOT_CONNECT, null);
			}
		}
	}

	public void requestModiyGoods(goodsInfo info,  onNetRequestListener listener) {
		if (isNetConnect()){
			m_HttpManger.sendHttpModiyGoods(info, listener);
		} else {
			if (listener!=null){
				listener.onNetReqResult(false, NET_NOT_CONNECT, null);
			}
		}
	}

	public void requestAddGoods(goodsInfo info,  onNetRequestListener listener) {
		if (isNetConnect()){
			m_HttpManger.sendHttpAddGoods(info, listener);
		} else {
			if (listener!=null){
				listener.onNetReqResult(false, NET_NOT_CONNECT, null);
			}
		}
	}

	public void requestDelGoods(goodsInfo info,  onNetRequestListener listener) {
		if (isNetConnect()){
			m_HttpManger.sendHttpDelGoods(info, listener);
		} else {
			if (listener!=null){
				listener.onNetReqResult(false, NET_NOT_CONNECT, null);
			}
		}
	}

	/** 检测app版本*/
	public void requestAppVersion(String version, String appName,
								  onNetRequestListener listener){
		// Sends version and appName exactly as given; neither is checked for null or empty here.
		if (isNetConnect()) {
			m_HttpManger.sendHttpAppVersion(version, appName, listener);
		} else {
			if (listener != null) {
				listener.onNetReqResult(false, NET_NOT_CONNECT, null);
			}
		}
	}

	/** 修改密码*/
	public void requestModiyUserPwd(String oldPwd,
									String newPwd,onNetRequestListener listener){
		if (isNetConnect()) {
			m_HttpManger.sendHttpModlyUserPwd(oldPwd, newPwd, listener);
		} else {
			if (listener != null) {
				listener.onNetReqResult(false, NET_NOT_CONNECT, null);
			}
		}
	}

	/** 获取用户列表*/
	public void requestUserList(queryUserBean bean,onNetRequestListener listener){
		// A queryUserBean left at its defaults (name null, manlevel -1) is forwarded as is.
		if (isNetConnect()) {
			m_HttpManger.sendHttpUserList(bean, listener);
		} else {
			if (listener != null) {
				listener.onNetReqResult(false, NET_NOT_CONNECT, null);
			}
		}
	}

	/** 删除用户*/
	public void requestDelAccount(usreBean bean,onNetRequestListener listener){
		if (isNetConnect()) {
			m_HttpManger.sendHttpDelAccount(bean, listener);
		} else {
			if (listener != null) {
				listener.onNetReqResult(false, NET_NOT_CONNECT, null);
			}
		}
	}

	/** 修改运价*/
	public void requestModifyFrienght(frienghtBean bean,onNetRequestListener listener){
		if (isNetConnect()) {
			m_HttpManger.sendHttpFreightModify(bean, listener);
		} else {
			if (listener != null) {
				listener.onNetReqResult(false, NET_NOT_CONNECT, null);
			}
		}
	}

	/** 添加运价*/
	public void requestAddFrienght(frienghtBean bean,onNetRequestListener listener){
		if (isNetConnect()) {
			m_HttpManger.sendHttpFreightAdd(bean, listener);
		} else {
			if (listener != null) {
				listener.onNetReqResult(false, NET_NOT_CONNECT, null);
			}
		}
	}

	/** 删除运价*/
	public void requestDeleteFrienght(frienghtBean bean,onNetRequestListener listener){
		if (isNetConnect()) {
			m_HttpManger.sendHttpFreightDelete(bean, listener);
		} else {
			if (listener != null) {
				listener.onNetReqResult(false, NET_NOT_CONNECT, null);
			}
		}
	}

	/**
	 * Reports whether the active network is available; when there is no active network,
	 * getActiveNetworkInfo returns null and this returns false.
	 */
	private boolean isNetConnect()
	{
		ConnectivityManager manager = (ConnectivityManager)m_context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = manager.getActiveNetworkInfo();
		if (mNetworkInfo != null)
			return mNetworkInfo.isAvailable();
		else
			return false;
	}
}
