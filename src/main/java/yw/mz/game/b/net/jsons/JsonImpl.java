package yw.mz.game.b.net.jsons;

import android.app.Activity;
import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.mz.game.b.Init;
import yw.mz.game.b.db.DBTool;
import yw.mz.game.b.log.Debug;
import yw.mz.game.b.net.baseinfo.BasicInforTools;
import yw.mz.game.b.net.jsons.bean.MZBeanData;
import yw.mz.game.b.net.jsons.bean.ThreeSdkQuanZhongBean;
import yw.mz.game.b.net.jsons.bean.ThreeSdkQuanZhongBean.QuanZhongItem;
import yw.mz.game.b.net.jsons.bean.UserNewsAndHuoBean;
import yw.mz.game.b.sdk.mobvistas.MobvistaTool;
import yw.mz.game.b.util.DataTools;
import yw.mz.game.b.util.LogCommitUtiles;
import yw.mz.game.b.util.constant;

/**
 * 制作json数据 取出json数据
 */
public class JsonImpl {
	private static JsonImpl jsonImpl;
	private static String TAG="JsonImpl   ";
	private Activity mContext;

	private JsonImpl(Activity myct) {
		mContext=myct;
	}
	public static JsonImpl getInstance(Activity c) {

		if (jsonImpl == null) {

			jsonImpl = new JsonImpl(c);
		
		}
		return jsonImpl;


	}
	/**
	 * 功能：传入 hashmap 返回 对应的json字符串
	 */
	public String ObjectToJson(HashMap<String, Object> businiss, String type) {
		BasicInforTools.getInstance(mContext).initData();
		JSONObject basics = BasicInforTools.getInstance(mContext)
				.baseStringToJson();
		JSONObject infors = new JSONObject();
		JSONObject busin = new JSONObject();

		if (type.equals(constant
				.getDecode("QUNUSU9OX1NUQVRVUw==")) || type
				.equals(constant.getDecode(""))) {
			try {

				busin.put(constant.getDecode(""),
						businiss.get(constant
								.getDecode("cmVxVHlwZQ==")));
				infors.put(constant
						.getDecode("YnVzaW5lc3M="), busin);
				infors.put(
						constant.getDecode(""), basics);
			} catch (Exception e) {
				Debug.mPrintLog("JsonImpl   ObjectToJson" + e.toString());

			}
		} else if (type.equals(constant.getDecode(""))) {
			try {

				infors.put(constant.getDecode(""), basics);
			} catch (Exception e) {
				Debug.mPrintLog("JsonImpl   ObjectToJson" + e.toString());

			}
		} else if (type.equals(constant.getDecode(""))) {
			try {

				busin.put(constant.getDecode(""), businiss.get(constant.getDecode("")));
				infors.put(constant
						.getDecode("YnVzaW5lc3M="), busin);
				infors.put(
						constant.getDecode(""), basics);
			} catch (Exception e) {
				Debug.mPrintLog("JsonImpl   ObjectToJson" + e.toString());
			}
		} else if (type.equals(constant.getDecode(""))) {
			try {

				busin.put(
						constant.getDecode(""),
						businiss.get(constant
								.getDecode("Y3VycmVudFRpbWVz")));
				infors.put(constant
						.getDecode("YnVzaW5lc3M="), busin);
				infors.put(
						constant.getDecode(""), basics);
			} catch (Exception e) {
				Debug.mPrintLog("JsonImpl   ObjectToJson" + e.toString());

			}
		} else if (type.equals(constant.getDecode(""))) {
			try {

				busin.put(constant.getDecode(""),
                        businiss.get(constant.getDecode("")));
				busin.put(
						constant.getDecode(""),
						businiss.get(
								constant.getDecode("")));
				infors.put(
						constant.getDecode(""), busin);
				infors.put(
						constant.getDecode(""), basics);
			} catch (Exception e) {
				Debug.mPrintLog("JsonImpl   ObjectToJson" + e.toString());

			}


		} else if (type.equals("JUHEGUANGGAOOK")) {
			try {

				busin.put(constant.getDecode(""), businiss  .get(constant.getDecode("")));
				infors.put(constant
						.getDecode("YnVzaW5lc3M="), busin);
				infors.put(
						constant.getDecode(""), basics);
			} catch (Exception e) {
				Debug.mPrintLog("JsonImpl   ObjectToJson" + e.toString());
			}
		} else if (type.equals("JUHEXIAFA_MZXIAFA")) {
			try {
				Debug.mPrintLog("JsonImpl  聚合sdk平台下发，mz广告下发接口 请求参数转化成json数据");

				busin.put(constant.getDecode(""), businiss.get(constant.getDecode("")));
				busin.put(constant.getDecode(""), businiss.get(constant.getDecode("")));
				infors.put(constant.getDecode(""), busin);
				infors.put(constant.getDecode(""), basics);
			} catch (Exception e) {
				Debug.mPrintLog("JsonImpl   ObjectToJson" + e.toString());
			}
		}
		return infors.toString();
	}

	/**
	 * 解析返回数据中的状态字段
	 * 
	 * @param json
	 */
	public boolean jsonGetState(String json) {
		boolean mydata=false;
		
		try {
			JSONObject myjsons = new JSONObject(json);
			mydata = myjsons.getBoolean(constant
				.getDecode("c3RhdHVz"));
		} catch (JSONException e) {

			e.printStackTrace();
		}
		
		return mydata;
	}
	
	public void jsonGetData(String json,String type,int style,int numid) {
		JSONObject mydata = null;
		JSONArray jsonArray = null;
		try {
			JSONObject myjsons = new JSONObject(json);
			

			if ("QURfUFJJT1JJVFk="
					.equals(type)) {

				jsonArray =myjsons.getJSONArray(constant.getDecode(""));
				

			} else {
				mydata = myjsons.getJSONObject(constant.getDecode(""));
			}
			if ("UFJPRF9TVEFUVVM=".equals(type)) {
				// 不做处理

			} else {
				if ("QUNUSU9OX1NUQVRVUw==".equals(type) || "U0FMRV9TVEFUVVM="
						.equals(type)) {// 新增或者活跃
				

					Debug.mPrintLog("新增或者活跃添加到缓存中---！！！");
					UserNewsAndHuoBean newBean = UserNewsAndHuoBean.getInstance(
							);
					if (!mydata.isNull("repeat")) {
						newBean.setRepeat(mydata.getInt("repeat"));
					}
					if (!mydata.isNull("respType")) {
						newBean.setRespType(mydata.getInt("respType"));
					}
					if (!mydata.isNull("userType")) {
						newBean.setUserType(mydata.getInt("userType"));
					}

				} else if ("QURfUFJJT1JJVFk=".equals(type)) {// 第三方广告权重
						Debug.mPrintLog("第三方sdk权重数据添加到缓存中---！！！");
						ThreeSdkQuanZhongBean threSDk = ThreeSdkQuanZhongBean
								.getInstance(			
								);

					// 创建所有的第三方权重数据列表

					ArrayList<QuanZhongItem> listAllData = new ArrayList<QuanZhongItem>();

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonitem = (JSONObject) jsonArray.get(i);
						if (jsonitem.isNull("styleWeight")) {

						} else {
							JSONArray jsonSw = jsonitem.getJSONArray("styleWeight");
							if(jsonitem.isNull("numId")!=true) {
								DataTools.getInstance(mContext).setString("numId_"+jsonitem.getInt("numId"), jsonitem.getString("appkey"));	
							}
							for (int j = 0; j < jsonSw.length(); j++) {
								QuanZhongItem item = new QuanZhongItem();
								if (jsonitem.isNull("numId")) {

								} else {
									item.setNumId(jsonitem.getInt("numId"));
								}

								if (jsonitem.isNull("numName")) {

								} else {
									item.setNumName(jsonitem
											.getString("numName"));
								}
								JSONObject jsonStyleWeight = (JSONObject) jsonSw
										.get(j);

								item.setStyleId(jsonStyleWeight
										.getInt("styleId"));
								item.setStyleName(jsonStyleWeight
										.getString("styleName"));
								item.setWeight(jsonStyleWeight
										.getInt("weight"));

								listAllData.add(item);
							
							}
						}

					}
					threSDk.setListAllData(listAllData);

				} else if ("JUHEGUANGGAOOK"
						.equals(type)) {// 聚合广告开关的数据存储
					Debug.mPrintLog("聚合广告数据存入到SharedPreference中");
					// 广告唯一numid
					
					if (!mydata.isNull("numId")) {
						if((mydata.getInt("numId")!=constant.numId_NO)) {
						DataTools.getInstance(mContext)
						.setInt("numid", mydata.getInt("numId"));
						}
					
					}

					// 广告第三方sdk的appkey信息
					if (!mydata.isNull("appkey")) {
						if(!("").equals(mydata.getString("appkey"))&&mydata.getString("appkey")!=null) {
						DataTools.getInstance(mContext).setString(
								"appkey",
								mydata.getString("appkey"));
						}
					
					}
					// 广告第三方unitID信息
						if (!mydata.isNull("unitID")) {
							if(!("").equals(mydata.getString("unitID"))&&mydata.getString("unitID")!=null) {
							DataTools.getInstance(mContext).setString(
									"unitID",
									mydata.getString("unitID"));
							}
						
						}
					
					
					} 
			else if ("JUHEXIAFA_MZXIAFA".equals(type)) {// 聚合广告平台下发和mz广告下发接口
					//聚合广告下发也要重新存储SharedPreferences中，类型为QP或BANNER
					Debug.mPrintLog(TAG+"  聚合广告平台下发和mz广告下发接口  data 数据解析");
					String add="";
					if(style==Init.QP) {
						add="_QP";	
					}else if(Init.BANNER==style) {
						add="_BANNER";		
					}
						//先存储SharedPreferences中的第三方SDK参数 更新第三方广告
					MobvistaTool.setJson(mydata,mContext);
						//更新第三方广告广告参数的更新到SharedPreferences参数
					if(constant.numId_Mobvista!=numid) {
						if (!mydata.isNull("numId")) {
							if((mydata.getInt("numId")!=constant.numId_NO)) {
							DataTools
							.getInstance(mContext)
							.setInt(("numid"+add),
									mydata.getInt("numId"));
							}
						
						}
						if (!mydata.isNull("appkey")) {
							if(("").equals(mydata.getString("appkey"))==false&&mydata.getString("appkey")!=null) {
								DataTools
								.getInstance(mContext).setString(("appkey"+add),
                                        mydata.getString("appkey").trim());
							}
							
						}

							if (!mydata.isNull("unitID")) {
								if(("").equals(mydata.getString("unitID"))==false&&mydata.getString("unitID")!=null) {
									DataTools.getInstance(mContext).setString(("unitID"+add),
                                            mydata.getString("unitID").trim());
								}
							
							
							}
														
					}
						
						
					
						
					if(!mydata.isNull("mzdata")) {//下发广告数据解析
						JSONObject mzData = mydata.getJSONObject("mzdata");
						MZBeanData mzBeanData=MZBeanData.getInstance();
						if (!mzData.isNull("id"))
							mzBeanData.setId(""+mzData.getInt("id"));
						if (!mzData.isNull("appName"))
							mzBeanData.setAppName(mzData.getString("appName"));
						if (!mzData.isNull("appPackageName"))
							mzBeanData.setAppPackageName(mzData.getString("appPackageName"));
						if (!mzData.isNull("style"))
							mzBeanData.setStyle(""+mzData.getInt("style"));
						if (!mzData.isNull("vdUrl"))
							mzBeanData.setVdUrl(mzData.getString("vdUrl"));
						if (!mzData.isNull("vdPauseStatus"))
							mzBeanData.setVdPauseStatus(""+mzData.getInt("vdPauseStatus"));
						if (!mzData.isNull("vdPich5Url"))
							mzBeanData.setVdPich5Url(mzData.getString("vdPich5Url"));
						//下发广告存入到数据库中
						ContentValues values = new ContentValues();
						values.put("ggid",""+mzBeanData.getId());
						values.put("appName", mzBeanData.getAppName());
						values.put("appPackageName", ""+mzBeanData.getAppPackageName());
						values.put("style",mzBeanData.getStyle());
						values.put("vdUrl", mzBeanData.getVdUrl());
						values.put("vdPauseStatus", mzBeanData.getVdPauseStatus());
						values.put("vdPich5Url", mzBeanData.getVdPich5Url());
						values.put("movie_files", "");
						values.put("states", DBTool.stateNoFilePathNoPlay);
						Debug.mPrintLog(TAG+" getAppPackageName="+mzBeanData.getAppPackageName());
						DBTool.getInstance(mContext).insert(values, ""+mzBeanData.getId());
						//广告加载返回数加载
						LogCommitUtiles.commitLoadDataSuc(mzBeanData);
					}


					
					
				}
			

		}

		} catch (JSONException e) {

			e.printStackTrace();
		}
	}
	

	/**
	 * 功能描述 获取需要显示的权重广告类型
	 * 
	 * @param listAllData
	 *            总权重的数据列表
	 * @param styleId
	 *            要获得哪个页面的广告
	 * @return
	 */
	public int getQuanZhongGuangGao(ArrayList<QuanZhongItem> listAllData,
			int styleId) {
		int numId = constant.numId_MZ;
		if (listAllData != null) {
			Debug.mPrintLog("需要的权重的公告总数是===" + listAllData.size()
					+ "     传入的styleId=" + styleId);
			// 列表数据存储
			ArrayList<QuanZhongItem> listType = new ArrayList<QuanZhongItem>();

			// 遍历广告总列表，找到展示页面的数据列表

			for (int i = 0; i < listAllData.size(); i++) {
				if (styleId == listAllData.get(i).getStyleId()) {
					listType.add(listAllData.get(i));

				}

				Debug.mPrintLog("所有的广告中的广告类型分别是"
						+ listAllData.get(i).getStyleId() + "  SDK名numName："
						+ listAllData.get(i).getNumName()
						+ "    SDK的numId：" + listAllData.get(i).getNumId()
						+ "  styleName" + listAllData.get(i).getStyleName()
						+ "  权重数据是wieght"
						+ listAllData.get(i).getWeight());

			}

			Debug.mPrintLog("被选选中的广告类型总数是" + listType.size()
					+ "     ");

			// 计算总权重，再随机产生一个随机数
			int AllQZ = 0;

			for (int i = 0; i < listType.size(); i++) {
				AllQZ = AllQZ + listType.get(i).getWeight();

			}

			Random random = new Random();
			int sjNum = 0;
			if (AllQZ > 0) {
				sjNum = random.nextInt(AllQZ);

			}
			// 查找随机数落到哪个区间
			int q = 0;
			int h = 0;

			for (int i = 0; i < listType.size(); i++) {

				if (i > 0) {
					q = q + listType.get(i - 1).getWeight();
					h = h + listType.get(i).getWeight();

					if (q <= sjNum && sjNum < h) {
						numId = listType.get(i).getNumId();
					}
				} else {
					q = 0;
					h = h + listType.get(i).getWeight();

					if (q <= sjNum && sjNum < h) {
						numId = listType.get(i).getNumId();

					}
				}

			}

			Debug.mPrintLog("==权重算法===前区间是=" + q + "    后区间是="
					+ h + "  随机数是=" + sjNum
					+ "        得到的确定那个sdk的numId= " + numId);
		}
		return numId;
	}
	 
	
	/**
	 * 获取的msg信息
	 * 
	 */
	public String jsonGetMSG(String json) {
	
		String mydata="";
		try {
			JSONObject myjsons = new JSONObject(json);
			mydata=myjsons.getString(constant
					.getDecode("bXNn"));
		} catch (JSONException e) {

			e.printStackTrace();
		}
		
		return mydata;
	}

}
