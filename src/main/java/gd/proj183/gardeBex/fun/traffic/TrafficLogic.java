/*
 * Builds request strings for vehicle and traffic-violation transactions, parses their JSON
 * replies, and supplies helpers for dictionary-backed spinner data, a date picker and cached form
 * input. Each request builder puts its fields into a LinkedHashMap, reads the organization and
 * teller codes from the GlobalData singleton, and passes all of it to JsonTools.getPackets with a
 * fixed transaction code. Reply parsers read column-style JSON: every field is an array, element i
 * of each array belongs to record i, and the record count comes from a separate integer field.
 * Dictionary helpers query DataDictionaryUtil by category and either list one column or map each
 * value to its list position. Form input is saved to the SharedPreferences file named by DATAKEY
 * and removed from it as a whole.
 */
package gd.proj183.gardeBex.fun.traffic;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.gardeBex.frame.util.ObjectIsNull;

import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.bean.LitigantBean;
import gd.proj183.gardeBex.common.bean.UserCarInfo;
import gd.proj183.gardeBex.common.db.database.AssemblySql;
import gd.proj183.gardeBex.common.db.database.CommonDao;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.gardeBex.common.util.JsonTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 违章查询数据处理类
 */
public class TrafficLogic {
    /**
     * Name of the private SharedPreferences file that saveCacheData writes and clearCacheData
     * empties. Both must use this same name, or clearing will not remove the saved input.
     */
    public final static String DATAKEY = "TRAFFICUIDATA";
    /**
     * Only the isUpdateLitigant and setUpdateLitigant accessors read and write this flag. Nothing
     * else in the class changes it, so it stays false until a caller sets it.
     */
    private boolean isUpdateLitigant;
    /**
     * 将数据生成要导入的报文
     * @param map
     */
    public  static List<String> getViolationBusMsg(Map<String, Object> map) {
        // The result holds one slash-delimited line per violation record, in the order of the
        // record list. An empty record list gives an empty result.
        List<String> list = new ArrayList<String>();
        // The "list" entry must be a List of Maps. If it is absent, the size call below throws
        // NullPointerException; if it has another type, the cast throws ClassCastException.
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> listMaps = (List<Map<String, Object>>) map
                .get("list");
        for (int i = 0; i < listMaps.size(); i++) {
            // Each line gets 21 fields, each followed by a slash, so every line ends with "/". The
            // plate, plate type and frame number come from the outer map and repeat on every line;
            // the other fields come from the record. A missing key is appended by StringBuilder as
            // the text "null", not as an empty field.
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append(listMaps.get(i).get("D44_70_CAR_WFXWDH")).append("/");
            sBuilder.append(listMaps.get(i).get("D44_70_MONEY1")).append("/");
            sBuilder.append(listMaps.get(i).get("LITIGANTNAME")).append("/");
            sBuilder.append(listMaps.get(i).get("LITIGANTDRIVINGLICENSE")).append("/");
            sBuilder.append(listMaps.get(i).get("D44_70_COMPUTEDATE")).append("/");
            sBuilder.append(map.get("carnum")).append("/");
            sBuilder.append(map.get("cartypeNum")).append("/");
            sBuilder.append(listMaps.get(i).get("D44_70_CAR_WFDZ")).append("/");
            sBuilder.append(listMaps.get(i).get("D44_70_WSBH")).append("/");
            // Fields 10 to 12 are always blank. Around them the line reads like "X////Y/", where X
            // is the D44_70_WSBH value and Y is D44_70_MONEY2.
            sBuilder.append("").append("/");
            sBuilder.append("").append("/");
            sBuilder.append("").append("/");
            sBuilder.append(listMaps.get(i).get("D44_70_MONEY2")).append("/");
            sBuilder.append(listMaps.get(i).get("D44_70_DEALTIME")).append("/");
            // Two more always-blank fields sit between the deal time and the engine number.
            sBuilder.append("").append("/");
            sBuilder.append("").append("/");
            sBuilder.append(listMaps.get(i).get("LITIGANTENGINENUMBER")).append("/");
            sBuilder.append(map.get("carFrameNum")).append("/");
            sBuilder.append("").append("/");
            // D44_70_WSBH is written a second time here, as field 20. It sits between a blank
            // field 19 and a blank field 21.
            sBuilder.append(listMaps.get(i).get("D44_70_WSBH")).append("/");
            sBuilder.append("").append("/");
            list.add(sBuilder.toString());
        }

        return list;
    }

    /**
     * 分析报文数据
     * @param cities
     * @param returnMessage
     * @return
     * @throws JSONException
     */

    @SuppressWarnings("unchecked")
    public Map<String, List<Map<String, Object>>> getViolationInfo(List<String> cities,
            String returnMessage) throws JSONException {
        // Records are grouped by city name. The caller's city list decides which records are
        // stored, but every city the dictionary returns still gets a key.
        Map<String, List<Map<String, Object>>> map = new HashMap<String, List<Map<String, Object>>>();
        // 解析报文数据
        JSONObject jsonObject = new JSONObject(returnMessage);
        Log.e("cities", cities.toString());
        // The record count comes from this field, not from the array lengths. Every column array
        // read below must hold at least this many elements, or getString throws JSONException.
        int length = jsonObject.getInt("D44_70_RECORDNUM");
        int citiesize = cities.size();
        List<Map<String, Object>> list;
        for (int i = 0; i < length; i++) {
            // The branch code of record i is translated to a city name through the GDCTCODE
            // dictionary. A null result drops the record and creates no key.
            String city = DataDictionaryUtil.queryServiceInfo("GDCTCODE", jsonObject
                    .getJSONArray("D44_70_DEALFEE_BRCH").getString(i));
            if (city != null) {
                // The key is created before the filter check. Example: three records mapping to A,
                // B and null, with cities = [A], give {A: [record 0], B: []}.
                if (map.get(city) == null) {
                    list = new ArrayList<Map<String, Object>>();
                    map.put(city, list);
                } else {
                    list = map.get(city);
                }

                // Only a non-empty city that is in the caller's list receives the record. An empty
                // city name still gets a key with an empty list.
                if (city != null && !city.equals("") && cities.contains(city)) {
                    // Fourteen columns of record i are copied into one map under the same key
                    // names as the JSON. Keys such as D44_70_WSBH, D44_70_MONEY1 and
                    // D44_70_CAR_WFDZ match what getViolationBusMsg reads from each record.
                    Map<String, Object> map2 = new HashMap<String, Object>();
                    map2.put("D44_70_CODE_TYPE",
                            jsonObject.getJSONArray("D44_70_CODE_TYPE").getString(i));
                    map2.put("D44_70_WSBH", jsonObject.getJSONArray("D44_70_WSBH").getString(i));
                    map2.put("D44_70_CAR_JKBZ",
                            jsonObject.getJSONArray("D44_70_CAR_JKBZ").getString(i));
                    map2.put("D44_70_YWKBJ",
                            jsonObject.getJSONArray("D44_70_YWKBJ").getString(i));
                    map2.put("D44_70_BRCH_NAME1",
                            jsonObject.getJSONArray("D44_70_BRCH_NAME1").getString(i));
                    map2.put("D44_70_MONEY1",
                            jsonObject.getJSONArray("D44_70_MONEY1").getString(i));
                    map2.put("D44_70_MONEY2",
                            jsonObject.getJSONArray("D44_70_MONEY2").getString(i));
                    map2.put("D44_70_CAR_WFXWDH",
                            jsonObject.getJSONArray("D44_70_CAR_WFXWDH").getString(i));
                    map2.put("D44_70_CAR_WFXWSM",
                            jsonObject.getJSONArray("D44_70_CAR_WFXWSM").getString(i));
                    map2.put("D44_70_COMPUTEDATE",
                            jsonObject.getJSONArray("D44_70_COMPUTEDATE").getString(i));
                    map2.put("D44_70_DEALTIME",
                            jsonObject.getJSONArray("D44_70_DEALTIME").getString(i));
                    map2.put("D44_70_CAR_WFDZ",
                            jsonObject.getJSONArray("D44_70_CAR_WFDZ").getString(i));
                    map2.put("D44_70_DEALFEE_BRCH",
                            jsonObject.getJSONArray("D44_70_DEALFEE_BRCH").getString(i));
                    map2.put("D44_70_CAR_DSR",
                            jsonObject.getJSONArray("D44_70_CAR_DSR").getString(i));
                    list.add(map2);
                }
            }

        }
        return map;
    }

    /**
     * 分析报文返回违章城市列表
     * @param returnMessage
     * @return
     * @throws JSONException
     */

    public List<String> getViolationLocation(String returnMessage) throws JSONException {
        // Uses the same count field and GDCTCODE lookup as getViolationInfo. The resulting list
        // therefore names the keys getViolationInfo can produce, except the empty name, and fits
        // its cities parameter.
        List<String> cityNames = new ArrayList<String>();
        JSONObject jsonObject = new JSONObject(returnMessage);
        // Only the D44_70_DEALFEE_BRCH array is read here, and it must have at least this many
        // elements.
        int length = jsonObject.getInt("D44_70_RECORDNUM");
        for (int i = 0; i < length; i++) {
            String city = DataDictionaryUtil.queryServiceInfo("GDCTCODE", jsonObject
                    .getJSONArray("D44_70_DEALFEE_BRCH").getString(i));
            if (city != null) {
                // City names keep first-seen order without repeats. An empty name is always left
                // out.
                if (cityNames.size() == 0 && !city.equals("")) {
                    cityNames.add(city);
                } else if (!city.equals("") && !cityNames.contains(city)) {
                    cityNames.add(city);
                }
            }
        }
        return cityNames;
    }

    /**
     * 车型更新工具
     * @param map
     * @return
     */

    public String saveUpdateVIPCarMessage(LinkedHashMap<String, Object> map) {
        // Organization and teller codes are read from the GlobalData singleton at call time, so
        // its system bean must already be set when this runs.
        String org = GlobalData.getInstance().getSystemBean().getOrganizationCode();
        String teller = GlobalData.getInstance().getSystemBean().getTellerCode();
        // The map goes to JsonTools.getPackets with this fixed transaction code. A map from
        // changeMasterMap matches this parameter type.
        String requestMessage = JsonTools.getPackets(map, org, teller, "4476190");
        return requestMessage;
    }

    /**
     * Same steps as saveUpdateVIPCarMessage; only the fixed transaction code passed to
     * JsonTools.getPackets differs.
     */
    public String bindUpdateVIPCarMessage(LinkedHashMap<String, Object> map) {
        String org = GlobalData.getInstance().getSystemBean().getOrganizationCode();
        String teller = GlobalData.getInstance().getSystemBean().getTellerCode();
        String requestMessage = JsonTools.getPackets(map, org, teller, "4476280");
        return requestMessage;
    }

    /**
     * Turns a column-style reply into one UserCarInfo per record, in record order.
     */
    public List<UserCarInfo> getUserCarInfos(String returnMessage) throws JSONException {
        List<UserCarInfo> list = new ArrayList<UserCarInfo>();

        JSONObject jsonObject = new JSONObject(returnMessage);
        // The count field here is D44_70_RECORDNUM1, not the D44_70_RECORDNUM used by the
        // violation replies. A count of zero returns an empty list.
        int recordNum = jsonObject.getInt("D44_70_RECORDNUM1");

        for (int i = 0; i < recordNum; i++) {
            UserCarInfo userCarInfo = new UserCarInfo();
            userCarInfo.setB92_BEGIN_DATE(jsonObject.getJSONArray("B92_BEGIN_DATE").getString(i));
            userCarInfo.setB92_EXPIRY_DATE(jsonObject.getJSONArray("B92_EXPIRY_DATE").getString(i));
            userCarInfo.setB60_TICK_SEQ8(jsonObject.getJSONArray("B60_TICK_SEQ8").getString(i));
            userCarInfo.setB60_TICK_SEQ9(jsonObject.getJSONArray("B60_TICK_SEQ9").getString(i));
            userCarInfo.setB05_RYKE_DATE(jsonObject.getJSONArray("B05_RYKE_DATE").getString(i));
            userCarInfo.setB88_DJ_DATE(jsonObject.getJSONArray("B88_DJ_DATE").getString(i));
            // Quantity and amount are read as ints. Price and the two weights are read as doubles
            // and narrowed to float, which keeps only about seven significant digits.
            userCarInfo.setB92_QUANTITY(jsonObject.getJSONArray("B92_QUANTITY").getInt(i));
            userCarInfo.setB60_MESS_SUB(jsonObject.getJSONArray("B60_MESS_SUB").getString(i));
            userCarInfo.setB60_TICK_SEQ7(jsonObject.getJSONArray("B60_TICK_SEQ7").getString(i));
            userCarInfo.setB82_COST_PRICE((float) jsonObject.getJSONArray("B82_COST_PRICE")
                    .getDouble(i));
            userCarInfo.setB80_CARD_NO3(jsonObject.getJSONArray("B80_CARD_NO3").getString(i));
            userCarInfo.setB89_CERT_KIND(jsonObject.getJSONArray("B89_CERT_KIND").getString(i));
            userCarInfo.setB60_MESS_DATE(jsonObject.getJSONArray("B60_MESS_DATE").getString(i));
            userCarInfo.setB60_TRAN_TYPE(jsonObject.getJSONArray("B60_TRAN_TYPE").getString(i));
            userCarInfo.setB82_MERCH_NETWEIGHT((float) jsonObject.getJSONArray(
                    "B82_MERCH_NETWEIGHT").getDouble(i));
            userCarInfo.setB05_AMOUNT(jsonObject.getJSONArray("B05_AMOUNT").getInt(i));
            userCarInfo.setD44_70_CAR_DLA(jsonObject.getJSONArray("D44_70_CAR_DLA").getString(i));
            userCarInfo.setB07_LAST_DATE(jsonObject.getJSONArray("B07_LAST_DATE").getString(i));
            userCarInfo.setB82_MERCH_WEIGHT((float) jsonObject
                    .getJSONArray("B82_MERCH_WEIGHT").getDouble(i));
            userCarInfo.setD44_70_CAR_MASTER(jsonObject.getJSONArray("D44_70_CAR_MASTER")
                    .getString(i));
            userCarInfo.setB13_BY31(jsonObject.getJSONArray("B13_BY31").getString(i));

            list.add(userCarInfo);
        }

        return list;
    }

    /**
     * 车型查询工具
     * @param custnum
     * @param carType
     * @param carNum
     * @param carMaster
     * @param VIN
     * @return
     */
    public String queryVIPCarInfo(String custnum, String carType, String carNum, String carMaster,
            String VIN) {
        // LinkedHashMap keeps the fields in insertion order when the map is iterated.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("D44_70_CUSTMNUM", custnum);
        map.put("D44_70_CAR_HPZL", carType);
        map.put("D44_70_CARNUM", carNum);
        map.put("D44_70_CAR_MASTER", carMaster);
        // B60_TICK_SEQ9 is always sent empty, and the two page fields are fixed to "1" and "30" on
        // every call.
        map.put("B60_TICK_SEQ9", "");
        map.put("D44_70_PAGECODE", "1");
        map.put("D44_70_PAGENUM", "30");
        String org = GlobalData.getInstance().getSystemBean().getOrganizationCode();
        String teller = GlobalData.getInstance().getSystemBean().getTellerCode();
        String requestMessage = JsonTools.getPackets(map, org, teller, "4475690");
        return requestMessage;
    }

    /**
     * 交通违章查询
     * @param carType 车牌类型
     * @param carNumber 车牌号码
     * @param VIN 车识别码
     * @param carEngine 发动机
     * @return
     */
    public String queryPeccancyCar(String carType, String carNumber, String VIN, String carEngine) {
        // Plate type, plate number, VIN and engine number are put in this order under D44_70_CAR_*
        // keys. They are then sent with this method's own fixed transaction code.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("D44_70_CAR_HPZL", carType);
        map.put("D44_70_CARNUM", carNumber);
        map.put("D44_70_CAR_CJH", VIN);
        map.put("D44_70_CAR_FDJ", carEngine);
        String org = GlobalData.getInstance().getSystemBean().getOrganizationCode();
        String teller = GlobalData.getInstance().getSystemBean().getTellerCode();
        String requestMessage = JsonTools.getPackets(map, org, teller, "4453273");
        return requestMessage;
    }


    /**
     * 车型删除工具
     * @param D44_70_CUSTMNUM
     * @param D44_70_BIND_TYPE
     * @param D44_70_ATTACHID
     * @return
     */

    public String deleteCar4476320(String D44_70_CUSTMNUM, String D44_70_BIND_TYPE,
            String D44_70_ATTACHID) {
        // Each of the three arguments is put under the key spelled like its parameter name, in
        // parameter order.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("D44_70_CUSTMNUM", D44_70_CUSTMNUM);
        map.put("D44_70_BIND_TYPE", D44_70_BIND_TYPE);
        map.put("D44_70_ATTACHID", D44_70_ATTACHID);
        String org = GlobalData.getInstance().getSystemBean().getOrganizationCode();
        String teller = GlobalData.getInstance().getSystemBean().getTellerCode();
        String requestMessage = JsonTools.getPackets(map, org, teller, "4476320");
        return requestMessage;
    }

    /**
     * 当事人信息新增或者修改
     */

    @SuppressWarnings("unchecked")
    public boolean addOrupdateLitigant(Context context, Map<String, String> litigantMap) {
        // A one-row list is built because AssemblySql.assemblySqlByList takes a list of row maps.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        // The cast requires a LinkedHashMap at runtime. Any other Map implementation throws
        // ClassCastException before anything is written.
        LinkedHashMap<String, String> map = (LinkedHashMap<String, String>) litigantMap;
        list.add(map);
        CommonDao dao = CommonDao.getInstance(context);
        // The statement inserts one row of four columns. assemblySqlByList turns it and the row
        // list into the SQL string that insertList runs.
        String sql =
                "INSERT INTO PM_LITIGANT(LITIGANTID,LITIGANTNAME,LITIGANTDRIVINGLICENSE,LITIGANTENGINENUMBER) SELECT ?,?,?,?";
        sql = AssemblySql.assemblySqlByList(list, sql);

        // The method returns exactly what insertList returns. The query on success only prints the
        // table and does not affect the result.
        if (dao.insertList(sql)) {
            String querySql = "SELECT * FROM PM_LITIGANT";
            List<Map<String, String>> list2 = dao.queryData(querySql, null);
            System.out.println("==LIST==" + list2);
            return true;
        } else {
            return false;
        }

    }

    /**
     * 当事人信息查询
     */
    public boolean queryLitigant(LitigantBean bean) {

        return false;

    }

    public boolean isUpdateLitigant() {
        return isUpdateLitigant;
    }

    public void setUpdateLitigant(boolean isUpdateLitigant) {
        this.isUpdateLitigant = isUpdateLitigant;
    }

    /**
     * 设置日历控件
     * @param context 当前的界面
     * @param listener 选择控件的事件监听
     */
    public void setDate(Context context, DatePickerDialog.OnDateSetListener listener) {
        // 初始化一个日期类，赋值为当前系统时间
        Calendar calendar = Calendar.getInstance();
        // 创建日期选择控件
        DatePickerDialog picker =
                new DatePickerDialog(context, listener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // 显示出日期选择控件
        picker.show();
    }

    /**
     * Reads only element 0 of each column array, so it yields the first record of a reply laid out
     * like the one getUserCarInfos parses. The count field is not checked, and an empty array
     * throws JSONException.
     */
    public UserCarInfo getCurrentCarMaster(String result)
            throws JSONException {

        JSONObject jsonObject = new JSONObject(result);
        UserCarInfo userCar = new UserCarInfo();
        userCar.setB92_BEGIN_DATE(jsonObject.getJSONArray("B92_BEGIN_DATE").getString(0));
        userCar.setB92_EXPIRY_DATE(jsonObject.getJSONArray("B92_EXPIRY_DATE").getString(0));
        userCar.setB60_TICK_SEQ8(jsonObject.getJSONArray("B60_TICK_SEQ8").getString(0));
        userCar.setB60_TICK_SEQ9(jsonObject.getJSONArray("B60_TICK_SEQ9").getString(0));
        
        userCar.setB05_RYKE_DATE(jsonObject.getJSONArray("B05_RYKE_DATE").getString(0));
        userCar.setB88_DJ_DATE(jsonObject.getJSONArray("B88_DJ_DATE").getString(0));
        
        userCar.setB92_QUANTITY(jsonObject.getJSONArray("B92_QUANTITY").getInt(0));
        userCar.setB60_MESS_SUB(jsonObject.getJSONArray("B60_MESS_SUB").getString(0));
        userCar.setB60_TICK_SEQ7(jsonObject.getJSONArray("B60_TICK_SEQ7").getString(0));
        userCar.setB82_COST_PRICE((float)jsonObject.getJSONArray("B82_COST_PRICE").getDouble(0));
        
        userCar.setB80_CARD_NO3(jsonObject.getJSONArray("B80_CARD_NO3").getString(0));
        userCar.setB89_CERT_KIND(jsonObject.getJSONArray("B89_CERT_KIND").getString(0));
        userCar.setB60_MESS_DATE(jsonObject.getJSONArray("B60_MESS_DATE").getString(0));
        userCar.setB60_TRAN_TYPE(jsonObject.getJSONArray("B60_TRAN_TYPE").getString(0));
        
        userCar.setB82_MERCH_NETWEIGHT((float)jsonObject.getJSONArray("B82_MERCH_NETWEIGHT").getDouble(0));
        userCar.setB05_AMOUNT(jsonObject.getJSONArray("B05_AMOUNT").getInt(0));
        
        userCar.setD44_70_CAR_DLA(jsonObject.getJSONArray("D44_70_CAR_DLA").getString(0));
        userCar.setB07_LAST_DATE(jsonObject.getJSONArray("B07_LAST_DATE").getString(0));
        
        userCar.setB82_MERCH_WEIGHT((float)jsonObject.getJSONArray("B82_MERCH_WEIGHT").getDouble(0));
        userCar.setD44_70_CAR_MASTER(jsonObject.getJSONArray("D44_70_CAR_MASTER").getString(0));
        
        userCar.setB13_BY31(jsonObject.getJSONArray("B13_BY31").getString(0));
        
        return userCar;
    }

    /**
     * Builds the update map for a car with a new owner: operation flag "1", owner set to master,
     * and every other field copied from userCarInfo. Float and int getters are autoboxed into the
     * Object-valued map. The LinkedHashMap type matches saveUpdateVIPCarMessage and
     * bindUpdateVIPCarMessage.
     */
    public LinkedHashMap<String, Object> changeMasterMap(UserCarInfo userCarInfo, String master) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        // 操作类型
        map.put("D44_70_OPFLAG", "1");
        String url = userCarInfo.getB13_BY31();
        // B13_BY31 is sent as "" instead of whatever hasData treats as absent.
        if (ObjectIsNull.hasData(url)) {
            url = "";
        }
        map.put("B13_BY31", url);
        map.put("B60_TRAN_TYPE", userCarInfo.getB60_TRAN_TYPE());
        map.put("B80_CARD_NO3", userCarInfo.getB80_CARD_NO3());
        // 车辆所有人
        map.put("D44_70_CAR_MASTER", master);
        map.put("D44_70_CAR_DLA", userCarInfo.getD44_70_CAR_DLA());
        map.put("B60_TICK_SEQ9", userCarInfo.getB60_TICK_SEQ9());
        map.put("B89_CERT_KIND", userCarInfo.getB89_CERT_KIND());
        map.put("B60_TICK_SEQ7", userCarInfo.getB60_TICK_SEQ7());
        map.put("B60_TICK_SEQ8", userCarInfo.getB60_TICK_SEQ8());
        map.put("B82_COST_PRICE", userCarInfo.getB82_COST_PRICE());
        map.put("B82_MERCH_NETWEIGHT", userCarInfo.getB82_MERCH_NETWEIGHT());
        map.put("B82_MERCH_WEIGHT", userCarInfo.getB82_MERCH_WEIGHT());
        map.put("B05_AMOUNT", userCarInfo.getB05_AMOUNT());
        map.put("B92_QUANTITY", userCarInfo.getB92_QUANTITY());
        map.put("B88_DJ_DATE", userCarInfo.getB88_DJ_DATE());
        map.put("B60_MESS_DATE", userCarInfo.getB60_MESS_DATE());
        map.put("B60_MESS_SUB", userCarInfo.getB60_MESS_SUB());
        map.put("B05_RYKE_DATE", userCarInfo.getB05_RYKE_DATE());
        map.put("B07_LAST_DATE", userCarInfo.getB07_LAST_DATE());
        map.put("B92_BEGIN_DATE", userCarInfo.getB92_BEGIN_DATE());
        map.put("B92_EXPIRY_DATE", userCarInfo.getB92_EXPIRY_DATE());
        return map;

    }
/*
 * 构建车辆类型编码与位置编号的映射
 */
    public Map<String, Integer> initCarTypeMap(Context context) 
    {
            // Maps each VEHICLETYPE code to its position in the dictionary list. With duplicate
            // codes the later position wins: codes [K1, K2, K1] give {K1: 2, K2: 1}. An index
            // found here lines up with getTrafficCarType's names only if both queries return rows
            // in the same order.
            Map<String, Integer> map = new HashMap<String, Integer>();
            // 获取车辆类型编码
            List<String> shortCitiesNames = getTrafficTypeCodes(context);

            for (int i = 0; i < shortCitiesNames.size(); i++) {
                    map.put(shortCitiesNames.get(i), i);

            }

            return map;
    }
    
    /**
     * Lists the SERVICENAME of each VEHICLETYPE dictionary row in query order. A row without that
     * key contributes null.
     */
    public List<String> getTrafficCarType(Context context){
        List<Map<String, String>> list = DataDictionaryUtil
                .queryData(context, "VEHICLETYPE");
        List<String> listName = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            listName.add(list.get(i).get("SERVICENAME"));
        }
        return listName;
    }
    
    
    
    /**
     * Lists the SERVICENAME values of the CARSORTYPE rows, in query order.
     */
    public List<String> getTrafficCARSORTYPE(Context context){
        List<Map<String, String>> list = DataDictionaryUtil
                .queryData(context, "CARSORTYPE");
        System.out.println("CARSORTYPE"+list.toString());
        List<String> listName = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            listName.add(list.get(i).get("SERVICENAME"));
        }
        return listName;
    }
    
    /**
     * Lists the SERVICENAME values of the CARUSETYPE rows. Index i matches index i of
     * getTrafficCARUSETYPEcode when both queries return the same row order.
     */
    public List<String> getTrafficCARUSETYPE(Context context){
        List<Map<String, String>> list = DataDictionaryUtil
                .queryData(context, "CARUSETYPE");
        System.out.println("CARUSETYPE"+list.toString());
        List<String> listName = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            listName.add(list.get(i).get("SERVICENAME"));
        }
        return listName;
    }
    
    
    /**
     * Lists the SERVICECODE values of the CARUSETYPE rows; getCARUSETYPEName builds its index map
     * from this list.
     */
    public List<String> getTrafficCARUSETYPEcode(Context context){
        List<Map<String, String>> list = DataDictionaryUtil
                .queryData(context, "CARUSETYPE");
        System.out.println("CARUSETYPE"+list.toString());
        List<String> listName = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            listName.add(list.get(i).get("SERVICECODE"));
        }
        return listName;
    }
    
    
    /**
     * Lists the SERVICECODE values of the CARSORTYPE rows; getCARSORTYPEName builds its index map
     * from this list.
     */
    public List<String> getTrafficCARSORTYPECodes(Context context){
        List<Map<String, String>> list = DataDictionaryUtil
                .queryData(context, "CARSORTYPE");
        List<String> listName = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            listName.add(list.get(i).get("SERVICECODE"));
        }
        return listName;
    }
    /**
     * 获取车辆类型编码列表
     * @param context
     * @return 
     */
    public List<String> getTrafficTypeCodes(Context context){
        // Lists the SERVICECODE values of the VEHICLETYPE rows; initCarTypeMap turns them into a
        // code-to-position map.
        List<Map<String, String>> list = DataDictionaryUtil
                .queryData(context, "VEHICLETYPE");
        List<String> listName = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            listName.add(list.get(i).get("SERVICECODE"));
        }
        return listName;
    }
    
    /**
     * 获取城市的短名称（中国城市，刨除香港等等地方）
     * 
     * @return 中国城市短名称列表
     */

    public List<String> getShortCities(Context context) 
    {
            // Lists the names from the PSN dictionary category, in query order. An empty category
            // gives an empty list.
            List<Map<String, String>> list = DataDictionaryUtil.queryData(context, "PSN");
            System.out.println("PSN"+list.toString());
            List<String> listName = new ArrayList<String>();

                    for (int i = 0; i < list.size(); i++) {
                            listName.add(list.get(i).get("SERVICENAME"));
                    }

            System.out.println("PSN"+list.toString());
            return listName;
    }
    
    /**
     * 构建spinner 城市列表
     * 
     * @param context
     *            上下文
     * @return 中国城市短名称和位置编号的映射
     */

    public Map<String, Integer> getCitySpinnerName(Context context)
    {
            // Builds a name-to-index map over getShortCities, so a city name can be turned back
            // into a list position. A duplicate name keeps its last index.
            Map<String, Integer> map = new HashMap<String, Integer>();
            // 获取城市的短名称
            List<String> shortCitiesNames = getShortCities(context);

            for (int i = 0; i < shortCitiesNames.size(); i++) {
                    map.put(shortCitiesNames.get(i), i);

            }

            return map;
    }
    
    
    /**
     * Builds a code-to-index map over the CARSORTYPE codes, with the same last-index-wins rule for
     * duplicates.
     */
    public Map<String, Integer> getCARSORTYPEName(Context context)
    {
            Map<String, Integer> map = new HashMap<String, Integer>();
            // 获取 CARSORTYPE 编码
            List<String> shortCitiesNames = getTrafficCARSORTYPECodes(context);

            for (int i = 0; i < shortCitiesNames.size(); i++) {
                    map.put(shortCitiesNames.get(i), i);

            }

            return map;
    }
    
    
    /**
     * Builds a code-to-index map over the CARUSETYPE codes; a duplicate code keeps its last
     * position.
     */
    public Map<String, Integer> getCARUSETYPEName(Context context)
    {
            Map<String, Integer> map = new HashMap<String, Integer>();
            // 获取 CARUSETYPE 编码
            List<String> shortCitiesNames = getTrafficCARUSETYPEcode(context);

            for (int i = 0; i < shortCitiesNames.size(); i++) {
                    map.put(shortCitiesNames.get(i), i);

            }

            return map;
    }
    
    
    /**
     * 获取切换列表的名称
     * 
     * @param list
     *            查询的结果
     * @return 在当前机构进行车型变更的车型当事人列表
     */
    public List<String> getCurrentMarster(List<UserCarInfo> list) {
            // Collects each car's B80_CARD_NO3 in list order, so position i of the result matches
            // position i of the input. A null list throws NullPointerException.
            List<String> carsList = new ArrayList<String>();
            int lenght = list.size();
            for (int i = 0; i < lenght; i++) {
                    carsList.add(list.get(i).getB80_CARD_NO3());
            }
            return carsList;
    }
    
    /**
     * 保存违法输入项
     */
    public void saveCacheData(Context context,String trafficcarNum,
            int carTypeSelected,String trafficCarSerialNum,int citySelected,String engineNum){
        // Values are stored under fixed keys. The frame number goes under "carFrameNum" and the
        // engine number under "cardEngine", so any reader must use those exact key names. The two
        // selection ints are stored as given.
        SharedPreferences sp = context.getSharedPreferences(DATAKEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("trafficCarNum", trafficcarNum);
        editor.putString("carFrameNum", trafficCarSerialNum);
        editor.putInt("carTypeSelected", carTypeSelected);
        editor.putInt("citySelected", citySelected);
        editor.putString("cardEngine", engineNum);
        
        // commit writes synchronously before returning, unlike apply.
        editor.commit();
        
    }
    
    /** 清空保存的数据*/
    public void clearCacheData(Context context){
        SharedPreferences sp = context.getSharedPreferences(DATAKEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // clear removes every key in the DATAKEY file, not only the five that saveCacheData
        // writes. commit applies the removal before returning.
        editor.clear();
        editor.commit();
        
        
    }
    
}
