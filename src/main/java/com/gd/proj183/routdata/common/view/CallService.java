/*
 * Static helpers that check connectivity, read the configured decryption key, run one web-service
 * request on the shared thread pool, and turn a parsed reply of parallel per-field lists into
 * address beans. A caller builds a request packet and passes it with an ILogic to callService. In
 * the callback it may decode the reply and feed its map and record count to getAddressbeanList. No
 * state is kept between calls.
 */
package com.gd.proj183.routdata.common.view;

import android.content.Context;

import com.gardeBex.frame.util.NetUtil;
import com.gd.proj183.routdata.common.bean.AddressBean;
import com.gd.proj183.routdata.common.constant.Constant;
import com.gd.proj183.routdata.common.utils.ThreadPool;
import com.gd.proj183.routdata.common.utils.roudata_chianbu_jsonTools;

import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.util.WebServiceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParserException;

public class CallService {

	public static boolean isConnect(Context context) {
		return NetUtil.isConnect(context);
	}

	/**
	 * Reads the key from the config dictionary; InvoiceAddressView treats null as a reply that is
	 * not encrypted and parses it as it came.
	 */
	public static String getEncryptKey() {
		return DataDictionaryUtil.getValueFromAndoridConfigFor183("A-ENCRYPT_KEY");
	}

	/**
	 * Turns column lists into rows: bean i takes element i of each of the sixteen lists read from
	 * the map. Every list must hold at least count entries, or get throws
	 * IndexOutOfBoundsException. With count 2 the result holds two beans built from indexes 0 and
	 * 1, and count 0 gives an empty list.
	 */
	public static ArrayList<AddressBean> getAddressbeanList(
			LinkedHashMap<String, Object> map, int count) {
		ArrayList<String> D44_70_ADD_SEQ_list = roudata_chianbu_jsonTools.ja2list("D44_70_RD_ADD_SEQ",
				map);
		ArrayList<String> D44_70_RD_CUST_ID_list = roudata_chianbu_jsonTools.ja2list(
				"D44_70_RD_CUST_ID", map);
		ArrayList<String> D44_70_RD_ALL_ADRESS_list = roudata_chianbu_jsonTools.ja2list(
				"D44_70_RD_ALL_ADRESS", map);
		ArrayList<String> D44_70_RD_CITYNAME_list = roudata_chianbu_jsonTools.ja2list(
				"D44_70_RD_CITYNAME", map);
		ArrayList<String> D44_70_RD_CITYCODE_list = roudata_chianbu_jsonTools.ja2list(
				"D44_70_RD_CITYCODE", map);
		ArrayList<String> D44_70_RD_JD_NAME_list = roudata_chianbu_jsonTools.ja2list(
				"D44_70_RD_JD_NAME", map);
		ArrayList<String> D44_70_RD_JD_NO_list = roudata_chianbu_jsonTools.ja2list("D44_70_RD_JD_NO",
				map);
		ArrayList<String> D44_70_RD_MP_NAME_list = roudata_chianbu_jsonTools.ja2list(
				"D44_70_RD_MP_NAME", map);
		ArrayList<String> D44_70_RD_MP_NO_list = roudata_chianbu_jsonTools.ja2list("D44_70_RD_MP_NO",
				map);
		ArrayList<String> D44_70_RD_UNIT_NAME_list = roudata_chianbu_jsonTools.ja2list(
				"D44_70_RD_UNIT_NAME", map);
		ArrayList<String> D44_70_RD_UNIT_NO_list = roudata_chianbu_jsonTools.ja2list(
				"D44_70_RD_UNIT_NO", map);
		ArrayList<String> D44_70_RD_CONN_NAME_list = roudata_chianbu_jsonTools.ja2list(
				"D44_70_RD_CONN_NAME", map);
		ArrayList<String> D44_70_RD_CONN_TEL_list = roudata_chianbu_jsonTools.ja2list(
				"D44_70_RD_CONN_TEL", map);
		ArrayList<String> D44_70_RD_YBHM_list = roudata_chianbu_jsonTools.ja2list("D44_70_RD_YBHM",
				map);
		ArrayList<String> D44_70_RD_BILL_HEAD_list = roudata_chianbu_jsonTools.ja2list(
				"D44_70_RD_BILL_HEAD", map);
		ArrayList<String> D44_70_RD_ADRESS_ID_list = roudata_chianbu_jsonTools.ja2list(
				"D44_70_RD_ADRESS_ID", map);
		ArrayList<AddressBean> listData = new ArrayList<AddressBean>();
		for (int i = 0; i < count; i++) {
			AddressBean bean = new AddressBean();
			bean.setD44_70_ADD_SEQ(D44_70_ADD_SEQ_list.get(i));
			bean.setD44_70_RD_CUST_ID(D44_70_RD_CUST_ID_list.get(i));
			bean.setD44_70_RD_ALL_ADRESS(D44_70_RD_ALL_ADRESS_list.get(i));
			bean.setD44_70_RD_CITYNAME(D44_70_RD_CITYNAME_list.get(i));
			bean.setD44_70_RD_CITYCODE(D44_70_RD_CITYCODE_list.get(i));
			bean.setD44_70_RD_JD_NAME(D44_70_RD_JD_NAME_list.get(i));
			bean.setD44_70_RD_JD_NO(D44_70_RD_JD_NO_list.get(i));
			bean.setD44_70_RD_MP_NAME(D44_70_RD_MP_NAME_list.get(i));
			bean.setD44_70_RD_MP_NO(D44_70_RD_MP_NO_list.get(i));
			bean.setD44_70_RD_UNIT_NAME(D44_70_RD_UNIT_NAME_list.get(i));
			bean.setD44_70_RD_UNIT_NO(D44_70_RD_UNIT_NO_list.get(i));
			bean.setD44_70_RD_CONN_NAME(D44_70_RD_CONN_NAME_list.get(i));
			bean.setD44_70_RD_CONN_TEL(D44_70_RD_CONN_TEL_list.get(i));
			bean.setD44_70_RD_YBHM(D44_70_RD_YBHM_list.get(i));
			bean.setD44_70_RD_BILL_HEAD(D44_70_RD_BILL_HEAD_list.get(i));
			bean.setD44_70_RD_ADRESS_ID(D44_70_RD_ADRESS_ID_list.get(i));
			listData.add(bean);
		}
		return listData;
	}

	/**
	 * Queues the request on a ThreadPool worker and returns at once. The callback runs on that
	 * worker thread, not the UI thread, so a listener that touches views must hand off, as
	 * InvoiceAddressView does through its Handler.
	 */
	public static void callService(final String requestParam,
			final ILogic result) {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				String resultStr = null;
				// Each request builds and initialises its own WebServiceUtils against
				// Constant.REQUEST_IP before sending the packet.
				WebServiceUtils mWebServiceUtils = new WebServiceUtils();
				mWebServiceUtils.init(Constant.REQUEST_IP);
				try {
					resultStr = mWebServiceUtils.getReturnInfo(requestParam);
				} catch (IOException e1) {
					// An IO or XML parse failure leaves resultStr null, and that null is what the
					// callback receives.
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					e2.printStackTrace();
				} finally {
					// the callback always runs, with null on failure
					result.setResult(resultStr);
				}
			}

		};
		ThreadPool.THREAD_POOL_EXECUTOR.execute(runnable);
	}
}
