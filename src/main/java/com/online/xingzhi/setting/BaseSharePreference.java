/*
 * Keeps the signed-in user's profile, login credentials, chat account, welcome-page advert
 * settings and assorted UI state in one private SharedPreferences file, with a save and a read
 * method per key. init must run first because it opens the file, and every other method goes
 * through the field it sets. Each save calls commit, so the write finishes before the method
 * returns. Reads supply a default when a key is absent, usually the empty string. Pinned entries
 * are kept as one comma-terminated string under TOP_LIST, and some methods write under
 * caller-supplied keys in the same file.
 */
package com.online.xingzhi.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import java.util.Arrays;
import java.util.List;

public class BaseSharePreference{

	/**
	 * This is the name of the preferences file, and every key below lives in it.
	 */
	private static final String DATABASE_NAME = "BASE_PF";

	/**
	 * Each constant's string value is the key on disk. Renaming a constant changes nothing stored,
	 * but changing its value strands data that was already saved under the old key.
	 */
	private static final String PIC = "PIC";  //用户头像

	private static final String USERNAME = "USERNAME"; //用户名

	private static final String USERID = "USERID";


	private static final String PASSWORD = "PASSWORD";//用户密码

	private static final String WELCOME_VERSION = "WELCOME_VERSION";
	private static final String IS_SHOW_WELCOME = "IS_SHOW_WELCOME";

	private static final String CITY = "CITY";
	private static final String CITYID = "CITYID";
	private static final String CHOOSE_CITY = "CHOOSE_CITY";

	private static final String WELCOME_SKIP_URL ="WELCOME_SKIP_URL";//欢迎页广告图片跳转路径
	private static final String WELCOME_PATH ="WELCOME_PATH";//欢迎页广告图片路径
	private static final String WELCOME_TYPE="WELCOME_TYPE";//欢迎页广告图片类型
	/**
	 * The stored key is the string WELCOME_BEGIN_TIME, whatever the constant is called; that
	 * string is what must stay fixed.
	 */
	private static final String WELCOME_BGEGIN_TIME="WELCOME_BEGIN_TIME";//欢迎页广告图片开始显示时间
	private static final String WELCOME_END_TIME="WELCOME_END_TIME";//欢迎页广告图片结束显示时间
	private static final String RESUME_SCROLLY = "SCROLLY";//列表滚动位置
	private static final String PUTPASSWORDCOUNT = "PUTPASSWORDCOUNT";
	private static final String PHOTONUM = "PHOTONUM";//照片数量
	private static final String VERSION_UPDATE = "VERSION_UPDATE";//最新版本信息
	private static final String IDENTITY = "IDENTITY";
	private static final String SEX = "SEX";
	private static final String TOKEN = "TOKEN";
	private static final String NICK = "NICK";
	private static final String PHONE = "PHONE";
	private static final String USERTYPE = "USERTYPE";
	private static final String ISPRO = "ISPRO";
	private static final String ISART = "ISART";
	private static final String ISCON = "ISCON";
	private static final String ISGALLERY = "ISGALLERY";
	private static final String REGISTER_TIME = "REGISTER_TIME";
	private static final String SCHOOL = "SCHOOL";
	private static final String TAG = "TAG";
	private static final String EMAIL = "EMAIL";
	private static final String PROVINCE = "PROVINCE";
	private static final String COUNTRY = "COUNTRY";
	private static final String SUMMER = "SUMMER";
	private static final String CITYNAME = "CITYNAME";
	private static final String PRIVOCNNAME = "PRIVOCNNAME";
	private static final String CONFIRM_NAME = "CONFIRM_NAME";
	private static final String CONFIRM_SEX = "CONFIRM_SEX";
	private static final String CONFIRM_PHOHO = "CONFIRM_PHOHO";
	private static final String CONFIRM_WECHAT = "CONFIRM_WECHAT";
	private static final String CONFIRM_SCHOOL = "CONFIRM_SCHOOL";
	private static final String CONFIRM_PROFILE = "CONFIRM_PROFILE";
	private static final String HX_USERNAME = "HX_USERNAME";
	private static final String HX_PASSWORD = "HX_PASSWORD";
	private static final String IS_OPEN_SOUND = "IS_OPEN_SOUND";
	/**
	 * Pinned entries are stored here as one comma-terminated string; pinning a and then b gives
	 * "a,b,".
	 */
	private static final String TOP_LIST = "TOP_LIST";
	private static final String WECHAT = "WECHAT";
	private static final String INCREMENTID = "INCREMENTID";
	//艺术家
	private static final String YISHUJIA = "YISHUJIA";
	//测评人
	private static final String CEPINGREN = "CEPINGREN";
	//藏家
	private static final String CANGJIA = "CANGJIA";
	//标识当前的版本
	private static final String CURRET_VERSION="CURRET_VERSION";
	/**
	 * This stays null until init runs, so any save or read before that throws a
	 * NullPointerException.
	 */
	private SharedPreferences sharedPreferences;

	//记录是否初始化过了
	private boolean isInit;

	/**
	 * Opens the file in private mode and marks the instance as initialised. A second call fetches
	 * the same named file again.
	 */
	public void init(Context context) {
		isInit = true;
		sharedPreferences = context.getSharedPreferences(
				DATABASE_NAME, Context.MODE_PRIVATE);
	}


	// user picture
	public void saveUserPic(String pic) {
		// commit writes before returning, and its boolean result is not checked; the same holds
		// for every save below.
		sharedPreferences.edit().putString(PIC, pic).commit();
	}

	public String readUserPic() {
		// An absent key reads as an empty string, so callers cannot tell an unset picture from one
		// saved as empty.
		return sharedPreferences.getString(PIC, "");
	}

	private static final String PUSHSTATUS = "PUSHSTATUS";

	public void savePushStatus(int status) {
		sharedPreferences.edit().putInt(PUSHSTATUS, status).commit();
	}

	public int readPushStatus() {
		// The push status reads as 0 until a value is saved.
		return sharedPreferences.getInt(PUSHSTATUS, 0);
	}

	public void saveUsername(String userName) {
		sharedPreferences.edit().putString(USERNAME, userName).commit();
	}

	public String readUsername() {
		return sharedPreferences.getString(USERNAME, "");
	}

	// user id
	public void saveUserId(String userId) {
		sharedPreferences.edit().putString(USERID, userId).commit();
	}

	public String readUserId() {
		return sharedPreferences.getString(USERID, "");
	}

	// user password
	public void savePassword(String password) {
		sharedPreferences.edit().putString(PASSWORD, password).commit();
	}

	public String readPassword() {
		return sharedPreferences.getString(PASSWORD, "");
	}

	// welcome version
	public void saveWelcomeVer(String ver) {
		sharedPreferences.edit().putString(WELCOME_VERSION, ver).commit();
	}

	public String readWelcomeVer() {
		// This reads as "0" when no welcome version is stored, while most reads here default to
		// the empty string.
		return sharedPreferences.getString(WELCOME_VERSION, "0");
	}
	// is_show_welcome
	public void saveIsShowWelcome(String show) {
		sharedPreferences.edit().putString(IS_SHOW_WELCOME, show).commit();
	}

	public String readIsShowWelcome() {
		// The show-welcome flag is stored as a string and reads as "1" until something else is
		// saved.
		return sharedPreferences.getString(IS_SHOW_WELCOME, "1");
	}
	// city
	public void saveCity(String city) {
		sharedPreferences.edit().putString(CITY, city).commit();
	}

	public String readCity() {
		return sharedPreferences.getString(CITY, "");
	}
	// CHOOSE_CITY
	public void saveChooseCity(String chooseCity) {
		sharedPreferences.edit().putString(CHOOSE_CITY, chooseCity).commit();
	}

	public String readChooseCity() {
		return sharedPreferences.getString(CHOOSE_CITY, "");
	}
	public void saveSkipUrl(String skipUrl) {
		sharedPreferences.edit().putString(WELCOME_SKIP_URL, skipUrl).commit();
	}

	public String readSkipUrl() {
		return sharedPreferences.getString(WELCOME_SKIP_URL, "");
	}
	public void saveWelcomePath(String path) {
		sharedPreferences.edit().putString(WELCOME_PATH, path).commit();
	}

	public String readWelcomePath() {
		return sharedPreferences.getString(WELCOME_PATH, "");
	}
	public void saveWelcomeType(String type) {
		sharedPreferences.edit().putString(WELCOME_TYPE, type).commit();
	}

	public String readWelcomeType() {
		// The welcome type also defaults to the string "0".
		return sharedPreferences.getString(WELCOME_TYPE, "0");
	}
	public void saveWelcomeBeginTime(long time){
		// Begin and end times are stored as longs and read back as 0 when unset. Their unit is
		// whatever the caller stored.
		sharedPreferences.edit().putLong(WELCOME_BGEGIN_TIME, time).commit();
	}

	public long readWelcomeBeginTime() {
		return sharedPreferences.getLong(WELCOME_BGEGIN_TIME, 0L);
	}
	public void saveWelcomeEndTime(long time){
		sharedPreferences.edit().putLong(WELCOME_END_TIME, time).commit();
	}

	public long readWelcomeEndTime() {
		return sharedPreferences.getLong(WELCOME_END_TIME, 0L);
	}
	public void saveInputPasswordCount(int num){
		// The int count is widened and stored as a long, so it must be read with getLong, as
		// readInputPasswordCount does. Calling getInt on this key would throw ClassCastException.
		sharedPreferences.edit().putLong(PUTPASSWORDCOUNT, num).commit();
	}
	public long readInputPasswordCount() {
		return sharedPreferences.getLong(PUTPASSWORDCOUNT, 0L);
	}
	/**
	 * 设置列表滚动位置
	 */
	public void setScrollY(int n) {
		// The scroll position is an int that reads as 0 when unset, so a fresh list starts at the
		// top.
		sharedPreferences.edit().putInt(RESUME_SCROLLY, n).commit();
	}

	/**
	 * 读取设置列表滚动位置
	 */
	public int getScrollY() {
		return sharedPreferences.getInt(RESUME_SCROLLY, 0);
	}
	/**
	 * 保存照片数量
	 */
	public void savePhotoNum(int n) {
		sharedPreferences.edit().putInt(PHOTONUM, n).commit();
	}

	/**
	 * 读取照片数量
	 */
	public int readPhotoNum() {
		return sharedPreferences.getInt(PHOTONUM, 0);
	}
	/**
	 * 保存最新版本信息
	 */
	public void saveVersionUpdates(String v) {
		sharedPreferences.edit().putString(VERSION_UPDATE, v).commit();
	}

	/**
	 * 读取最新版本信息
	 */
	public String readVersionUpdates() {
		// With nothing saved, the latest-version value reads as "1.0.0".
		return sharedPreferences.getString(VERSION_UPDATE, "1.0.0");
	}

	public void saveCityId(String cityID){
		sharedPreferences.edit().putString(CITYID, cityID).commit();
	}

	public String readCityId(){
		// With no city id saved, this reads as "131".
		return sharedPreferences.getString(CITYID, "131");
	}
	//存储选择的身份
	public void saveIdentity(String identity){
		sharedPreferences.edit().putString(IDENTITY, identity).commit();
	}
	public String readIdentity(){
		// The identity and sex reads both default to "0" rather than to an empty string.
		return sharedPreferences.getString(IDENTITY, "0");
	}

	public void saveSex(String sex){
		sharedPreferences.edit().putString(SEX, sex).commit();
	}

	public String readSex(){
		return sharedPreferences.getString(SEX, "0");
	}
	public void saveToken(String token){
		sharedPreferences.edit().putString(TOKEN, token).commit();
	}
	public String readToken(){
		return sharedPreferences.getString(TOKEN, "");
	}
	public void saveNick(String Nick){
		sharedPreferences.edit().putString(NICK, Nick).commit();
	}
	public String readNick(){
		return sharedPreferences.getString(NICK, "");
	}
	public void savePhone(String phone){
		sharedPreferences.edit().putString(PHONE, phone).commit();
	}
	public String readPhone(){
		return sharedPreferences.getString(PHONE, "");
	}
	public void saveUserType(String usertype){
		sharedPreferences.edit().putString(USERTYPE, usertype).commit();
	}
	public String readUserType(){
		return sharedPreferences.getString(USERTYPE, "");
	}
	public void saveIsPro(String isPro){
		sharedPreferences.edit().putString(ISPRO, isPro).commit();
	}
	public String readIsPro(){
		return sharedPreferences.getString(ISPRO, "");
	}
	public void saveIsArt(String isArt){
		sharedPreferences.edit().putString(ISART, isArt).commit();
	}
	public String readIsArt(){
		return sharedPreferences.getString(ISART, "");
	}
	public void saveIsCon(String isCon){
		sharedPreferences.edit().putString(ISCON, isCon).commit();
	}
	public String readIsCon(){
		return sharedPreferences.getString(ISCON, "");
	}
	public void saveIsgallery(String isgallery){
		sharedPreferences.edit().putString(ISGALLERY, isgallery).commit();
	}
	public String readIsgallery(){
		return sharedPreferences.getString(ISGALLERY, "");
	}
	public void saveRegisterTime(String registerTime){
		sharedPreferences.edit().putString(REGISTER_TIME, registerTime).commit();
	}
	public String readRegisterTime(){
		return sharedPreferences.getString(REGISTER_TIME, "");
	}
	public void saveSchool(String school){
		sharedPreferences.edit().putString(SCHOOL, school).commit();
	}
	public String readSchool(){
		return sharedPreferences.getString(SCHOOL, "");
	}
	public void saveTag(String tag){
		sharedPreferences.edit().putString(TAG, tag).commit();
	}
	public String readTag(){
		return sharedPreferences.getString(TAG, "");
	}

	public String readEmail(){
		return sharedPreferences.getString(EMAIL, "");
	}
	public void saveEmail(String email){
		sharedPreferences.edit().putString(EMAIL, email).commit();
	}
	public String readProvince(){
		return sharedPreferences.getString(PROVINCE, "");
	}
	public void saveProvince(String province){
		sharedPreferences.edit().putString(PROVINCE, province).commit();
	}
	public String readCountry(){
		return sharedPreferences.getString(COUNTRY, "");
	}
	public void saveCountry(String country){
		sharedPreferences.edit().putString(COUNTRY, country).commit();
	}
	public String readCityname(){
		return sharedPreferences.getString(CITYNAME, "");
	}
	public void saveCityname(String cityName){
		sharedPreferences.edit().putString(CITYNAME, cityName).commit();
	}
	public String readSummer(){
		return sharedPreferences.getString(SUMMER, "");
	}
	public void saveSummer(String summer){
		sharedPreferences.edit().putString(SUMMER, summer).commit();
	}
	public String readPrivocnname(){
		return sharedPreferences.getString(PRIVOCNNAME, "");
	}
	public void savePrivocnname(String provinceName){
		sharedPreferences.edit().putString(PRIVOCNNAME, provinceName).commit();
	}
	public String readConfirm_name(){
		return sharedPreferences.getString(CONFIRM_NAME, "");
	}
	public void saveConfirm_name(String confirmName){
		sharedPreferences.edit().putString(CONFIRM_NAME, confirmName).commit();
	}
	public String readConfirm_sex(){
		return sharedPreferences.getString(CONFIRM_SEX, "");
	}
	public void saveConfirm_sex(String confirmSex){
		sharedPreferences.edit().putString(CONFIRM_SEX, confirmSex).commit();
	}
	public String readConfirm_phoho(){
		return sharedPreferences.getString(CONFIRM_PHOHO, "");
	}
	public void saveConfirm_phoho(String confirmPhoto){
		sharedPreferences.edit().putString(CONFIRM_PHOHO, confirmPhoto).commit();
	}

	public String readConfirm_wechat(){
		return sharedPreferences.getString(CONFIRM_WECHAT, "");
	}
	public void saveConfirm_wechat(String confirmWechat){
		sharedPreferences.edit().putString(CONFIRM_WECHAT, confirmWechat).commit();
	}

	public String readConfirm_school(){
		return sharedPreferences.getString(CONFIRM_SCHOOL, "");
	}
	public void saveConfirm_school(String confirmSchool){
		sharedPreferences.edit().putString(CONFIRM_SCHOOL, confirmSchool).commit();
	}
	public String readConfirm_profile(){
		return sharedPreferences.getString(CONFIRM_PROFILE, "");
	}
	public void saveConfirm_profile(String confirmProfile){
		sharedPreferences.edit().putString(CONFIRM_PROFILE, confirmProfile).commit();
	}
	public void saveHx_Username(String hx_username){
		sharedPreferences.edit().putString(HX_USERNAME, hx_username).commit();
	}
	public String readHx_Username(){
		return sharedPreferences.getString(HX_USERNAME, "");
	}
	public void saveHx_Password(String hx_password){
		sharedPreferences.edit().putString(HX_PASSWORD, hx_password).commit();
	}
	public String readHx_Password(){
		return sharedPreferences.getString(HX_PASSWORD, "");
	}
	//是否开启消息声音提示
	public boolean readIsOpenSound() {
		// Message sound is on by default: the flag reads true until false is saved.
		return sharedPreferences.getBoolean(IS_OPEN_SOUND, true);
	}

	public void saveIsOpenSound(boolean isOpen) {
		sharedPreferences.edit().putBoolean(IS_OPEN_SOUND, isOpen).commit();
	}
	/**
	 * The caller supplies the key, and a boolean goes into the same file under it. The key must
	 * differ from every fixed key here, because reusing one that holds a string would make the
	 * matching getString or getBoolean throw ClassCastException.
	 */
	public void saveTop(String key,boolean top) {
		sharedPreferences.edit().putBoolean(key, top).commit();
	}

	public boolean readTop(String key) {
		return sharedPreferences.getBoolean(key, false);
	}
	/**
	 * Appends the entry followed by a comma only if it is not already present, so each entry
	 * appears at most once. For example, pinning a, then b, then a again leaves "a,b,".
	 */
	public void saveTopList(String top) {
		if(!isExistTopList(top)){
			StringBuilder sb = new StringBuilder(readTopList());
			sb.append(top).append(",");
			sharedPreferences.edit().putString(TOP_LIST, sb.toString()).commit();
		}
	}
	/**
	 * An empty stored list returns false straight away. Otherwise the list is split on commas and
	 * each piece is compared for an exact match.
	 */
	private boolean isExistTopList(String top){
		StringBuilder sb =new StringBuilder(readTopList());
		String[] topStr;
		if(sb.toString().length()==0){
			return false;
		}else{
			if(",".equals(sb.charAt(sb.length()-1))){
				sb.delete(sb.length()-1,sb.length());
			}
			// String.split drops trailing empty pieces, so "a,b," yields just a and b.
			topStr=sb.toString().split(",");
		}

		for(int i=0;i<topStr.length;i++){
			if(top.equals(topStr[i])){
				return true;
			}
		}
		return false;
	}
	/**
	 * Rebuilds the list without any piece equal to the given entry and writes it back, still
	 * comma-terminated; removing a from "a,b," leaves "b,". Nothing is written when the list is
	 * empty.
	 */
	public void deleteTopForlist(String top) {
		if(readTopList().length()!=0){
			StringBuilder sb = new StringBuilder(readTopList());
			if(",".equals(sb.charAt(sb.length()-1))){
				sb.delete(sb.length()-1,sb.length());
			}
			String[] topStr=sb.toString().split(",");
			// The same builder is cleared and reused to collect the entries that are kept.
			sb.delete(0,sb.length());
			for(int i=0;i<topStr.length;i++){
				if(!top.equals(topStr[i])){
					sb.append(topStr[i]).append(",");
				}
			}
			sharedPreferences.edit().putString(TOP_LIST, sb.toString()).commit();
		}
	}
	//以逗号分隔的置顶列表
	public String readTopList() {
		return sharedPreferences.getString(TOP_LIST, "");
	}

	/**
	 * Returns the pinned entries as a fixed-size list from Arrays.asList, or null rather than an
	 * empty list when nothing is pinned. Callers must check for null before iterating.
	 */
	public List<String> readTopList(int i) {
		String str = sharedPreferences.getString(TOP_LIST, "");
		if("".equals(str)){
			return null;
		}
		StringBuilder sb =new StringBuilder(str);
		if(",".equals(sb.charAt(str.length()-1))){
			sb.deleteCharAt(sb.charAt(str.length() - 1));
		}
		String[] topStr=sb.toString().split(",");
		return Arrays.asList(topStr);
	}
	public void saveWechat(String wechat){
		sharedPreferences.edit().putString(WECHAT, wechat).commit();
	}
	public String readWechat(){
		return sharedPreferences.getString(WECHAT, "");
	}
	/**
	 * Clears the login, profile-confirmation, chat-account and WeChat values by saving empty
	 * strings rather than removing the keys, then logs out of the chat SDK. Nick, token, picture,
	 * user type and the other values not listed keep what was saved.
	 */
	public void removeAll(){
		saveUserId("");
		savePassword("");
		savePhone("");
		savePrivocnname("");
		saveCityname("");
		saveSummer("");
		saveConfirm_name("");
		saveConfirm_phoho("");
		saveConfirm_wechat("");
		saveConfirm_school("");
		saveConfirm_profile("");
		saveConfirm_sex("");
		saveHx_Password("");
		saveHx_Username("");
		saveWechat("");
		// The callback's onError calls logout again with this same callback, so each failure
		// starts another attempt. Success ends the chain without further action.
		EMChatManager.getInstance().logout(new EMCallBack() {//回调
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String message) {
				EMChatManager.getInstance().logout(this);
			}

			@Override
			public void onProgress(int progress, String status) {

			}

		});
	}

	/**
	 * Stores the int under the chat user name itself, so readNotificationId with that same name
	 * returns it. A name never saved reads as -1.
	 */
	public void saveHxnameAndId(String hxName,int id) {
		sharedPreferences.edit().putInt(hxName, id).commit();
	}

	public int readNotificationId(String key) {
		return sharedPreferences.getInt(key, -1);
	}

	/**
	 * 下次进来要用的notificationId的起始值
	 * @param incrementId
	 */
	public void saveIncrementId(int incrementId){
		sharedPreferences.edit().putInt(INCREMENTID, incrementId).commit();
	}

	/**
	 *读取下次进来要用的notificationId的起始值
	 */
	public int readIncrementId(){
		// This reads as 0 until a starting value has been saved.
		return sharedPreferences.getInt(INCREMENTID, 0);
	}

	/**
	 * 是否艺术家
	 * @param isYishujia
	 */
	public void saveYishujia(boolean isYishujia){
		sharedPreferences.edit().putBoolean(YISHUJIA, isYishujia).commit();
	}

	/**
	 * 获取是否艺术家
	 */
	public boolean readYishujia(){
		// The artist, reviewer and collector flags all read true when never saved, so a fresh
		// install reports every role until real values are stored.
		return sharedPreferences.getBoolean(YISHUJIA,true);
	}




	/**
	 * 是否测评人
	 * @param isCepingren
	 */
	public void saveCepingren(boolean isCepingren){
		sharedPreferences.edit().putBoolean(CEPINGREN, isCepingren).commit();
	}

	/**
	 * 获取是否测评人
	 */
	public boolean readCepingren(){
		return sharedPreferences.getBoolean(CEPINGREN, true);
	}

	/**
	 * 是否藏家
	 * @param isCangjia
	 */
	public void saveCangjia(boolean isCangjia){
		sharedPreferences.edit().putBoolean(CANGJIA, isCangjia).commit();
	}

	/**
	 * 获取是否藏家
	 */
	public boolean readCangjia(){
		return sharedPreferences.getBoolean(CANGJIA,true);
	}
	public void saveCurrentVersion(String  currentVersion){
		sharedPreferences.edit().putString(CURRET_VERSION, currentVersion).commit();
	}
	public String readCurrentVersion(){
		// The current-version read defaults to "1.0", which differs from the "1.0.0" default of
		// the latest-version read.
		return sharedPreferences.getString(CURRET_VERSION,"1.0");
	}

	/**
	 * Reports only the flag that init or setIsInit last set. It does not check that the
	 * preferences object exists, so after setIsInit(true) without init, reads still fail.
	 */
	public boolean isInit() {
		return isInit;
	}

	public void setIsInit(boolean isInit) {
		this.isInit = isInit;
	}
}
