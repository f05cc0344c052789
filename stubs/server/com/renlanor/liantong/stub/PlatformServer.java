/*
 * 替身：车辆平台服务器 PersonalInterface.aspx。真正的平台向车上的 GPS 设备下发命令，此处无法获得，
 * 这里只按应用的请求作答：数据来自 platform-data.json，以及之前的请求所做的改变
 * （命令得到操作号、状态随查询推进，告警被处理，号码被绑定，车辆随定位请求移动）。
 * 单独运行：mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.renlanor.liantong.stub.PlatformServer
 */
package com.renlanor.liantong.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlatformServer {
	public static final int PORT = 8088;
	// 每种命令必填的字段
	private static final Map<String, List<String>> COMMANDS = new HashMap<String, List<String>>();
	static {
		COMMANDS.put("CCMETHOD", Arrays.asList("ordervalue"));
		COMMANDS.put("BYMETHOD", Arrays.asList("bymiles", "intervaltime", "starttime", "status"));
		COMMANDS.put("NJMETHOD", Arrays.asList("intervaltime", "njtime", "njtype", "njstatus"));
		COMMANDS.put("ZDMETHOD", Arrays.asList("setnum", "delaytime"));
		COMMANDS.put("BBMETHOD", Arrays.asList("strVoice"));
	}

	private JsonObject data;
	// 操作号 -> 命令请求及其状态
	private final Map<String, JsonObject> operations = new LinkedHashMap<String, JsonObject>();
	// 车辆 -> 已答复的定位次数
	private final Map<String, Integer> locates = new HashMap<String, Integer>();
	private int nextOprId = 9001;
	private HttpServer server;

	public PlatformServer() {
		reset();
	}

	/** 回到数据文件中的初始状态 */
	public synchronized void reset() {
		data = readData();
		operations.clear();
		locates.clear();
		nextOprId = 9001;
	}

	public static JsonObject readData() {
		return JsonParser.parseReader(new InputStreamReader(PlatformServer.class.getResourceAsStream("/platform-data.json"),
				StandardCharsets.UTF_8)).getAsJsonObject();
	}

	public static void main(String[] args) throws IOException {
		new PlatformServer().start();
		System.out.println("platform stand-in listening on 127.0.0.1:" + PORT);
	}

	public PlatformServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext("/PersonalInterface.aspx/", this::handle);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String reply;
		try {
			reply = answer(JsonParser.parseString(body).getAsJsonObject());
		} catch (RuntimeException e) {
			reply = "0";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** 平台的当前数据（账户、车辆、告警……），含请求所做的改变 */
	public synchronized JsonObject data() {
		return data.deepCopy();
	}

	/** 收到的命令，按操作号 */
	public synchronized JsonObject operation(String oprId) {
		return operations.get(oprId).deepCopy();
	}

	public synchronized String answer(JsonObject req) {
		String method = str(req, "PMETHOD");
		if ("LOGIN".equals(method)) {
			for (JsonElement e : data.getAsJsonArray("accounts")) {
				JsonObject a = e.getAsJsonObject();
				if (str(a, "usinname").equals(str(req, "usinname")) && str(a, "pwd").equals(str(req, "pwd"))) {
					return array(pick(a, "loginusinid", "isBindNum", "accountType"));
				}
			}
			return "0";
		}
		JsonObject account = null;
		for (JsonElement e : data.getAsJsonArray("accounts")) {
			if (str(e.getAsJsonObject(), "loginusinid").equals(str(req, "loginusinid"))) {
				account = e.getAsJsonObject();
			}
		}
		if (account == null) {
			return "0";
		}
		JsonArray reply = new JsonArray();
		List<String> codes = owned(account, str(req, "carcodes"));
		if (COMMANDS.containsKey(method)) {
			for (String field : COMMANDS.get(method)) {
				if (str(req, field).isEmpty()) {
					return "0";
				}
			}
			if (codes.isEmpty() || ("CCMETHOD".equals(method) && !"F1 F2 Y1 Y2".contains(str(req, "ordervalue")))) {
				return "0";
			}
			String oprId = String.valueOf(nextOprId++);
			JsonObject op = req.deepCopy();
			op.addProperty("state", "1");
			operations.put(oprId, op);
			return sent(codes.get(0), oprId);
		}
		switch (method) {
		case "GETCARLIST":
			for (JsonElement code : account.getAsJsonArray("cars")) {
				reply.add(pick(car(code.getAsString()).getAsJsonObject("detail"), "user_id", "user_car_num"));
			}
			break;
		case "GETDETAILS":
			for (String code : codes) {
				reply.add(car(code).get("detail"));
			}
			break;
		case "GETLOCATIONMETHOD":
			for (String code : codes) {// 每次定位沿着车辆的轨迹前进一个点
				JsonArray track = car(code).getAsJsonArray("track");
				if (track.size() == 0) {// 还没有定位过的车辆没有位置
					continue;
				}
				int n = locates.merge(code, 1, Integer::sum) - 1;
				JsonObject point = track.get(n % track.size()).getAsJsonObject();
				JsonObject item = new JsonObject();
				item.addProperty("user_id", code);
				item.addProperty("user_last_lat", Double.parseDouble(str(point, "gpda_latitude")));
				item.addProperty("user_last_lng", Double.parseDouble(str(point, "gpda_longitude")));
				item.addProperty("user_last_speed", str(point, "gpda_speed"));
				item.addProperty("user_recv_datetime", str(point, "gpda_recv_datetime"));
				item.addProperty("online_status", str(car(code), "online_status"));
				reply.add(item);
			}
			break;
		case "PLAYTRACKMETHOD":
			if (codes.isEmpty()) {
				return "0";
			}
			for (JsonElement e : car(codes.get(0)).getAsJsonArray("track")) {
				JsonObject point = e.getAsJsonObject().deepCopy();
				if (inRange(str(point, "gpda_recv_datetime"), req)) {
					point.addProperty("gpda_user_id", codes.get(0));
					reply.add(point);
				}
			}
			return reply.isEmpty() ? "1" : reply.toString();
		case "QUERYRESULT":// 每查询一次，命令状态前进一步：未开始 -> 服务器执行成功 -> GPS端执行成功
			JsonObject op = operations.get(str(req, "oprid"));
			if (op == null || !str(op, "loginusinid").equals(str(account, "loginusinid"))) {
				return "0";
			}
			op.addProperty("state", "1".equals(str(op, "state")) ? "3" : "5");
			JsonObject item = new JsonObject();
			item.addProperty("oplo_id", str(req, "oprid"));
			item.addProperty("oplo_operate_result", str(op, "state"));
			return array(item);
		case "BDMETHOD":
			if (codes.isEmpty() || str(req, "bindnumber").isEmpty()) {
				return "0";
			}
			account.addProperty("isBindNum", "1");
			account.addProperty("bindnumber", str(req, "bindnumber"));
			return sent(codes.get(0), "1");
		case "ALARMMETHOD":
			if (codes.isEmpty()) {
				return "0";
			}
			for (JsonObject alarm : alarms(codes)) {
				if (inRange(str(alarm, "alarm_start_deal_time"), req)) {
					JsonObject a = alarm.deepCopy();
					a.addProperty("usin_car_num", carNum(str(a, "carid")));
					reply.add(a);
				}
			}
			return reply.isEmpty() ? "1" : reply.toString();
		case "DEALALARMMETHOD":// 处理一条（alarmid）或该用户的全部（usin_name）
			int dealt = 0;
			boolean all = str(req, "alarmid").isEmpty() && str(req, "usin_name").equals(str(account, "usinname"));
			for (JsonObject alarm : alarms(strings(account.getAsJsonArray("cars")))) {
				if ("0".equals(str(alarm, "alarm_status")) && (all || str(alarm, "alarm_ID").equals(str(req, "alarmid")))) {
					alarm.addProperty("alarm_status", "1");
					alarm.addProperty("alarm_remark", str(req, "alarmremark"));
					alarm.addProperty("alarm_end_deal_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					dealt++;
				}
			}
			return dealt == 0 ? "0" : "1";
		case "MILEAGEMETHOD":
			if (codes.isEmpty()) {
				return "0";
			}
			double total = 0;
			for (JsonElement e : data.getAsJsonArray("mileage")) {
				JsonObject day = e.getAsJsonObject();
				String date = str(day, "on_the_time");
				if (str(day, "carid").equals(codes.get(0)) && date.compareTo(str(req, "starttime").substring(0, 10)) >= 0
						&& date.compareTo(str(req, "endtime").substring(0, 10)) <= 0) {
					reply.add(day);
					total += Double.parseDouble(str(day, "mileage"));
				}
			}
			if (reply.isEmpty()) {
				return "1";
			}
			JsonObject sum = new JsonObject();
			sum.addProperty("carid", codes.get(0));
			sum.addProperty("totalmile", String.format("%.1f", total));
			reply.add(sum);
			break;
		case "BJMETHOD":// 最新一条未处理的告警
			JsonObject newest = null;
			for (JsonObject alarm : alarms(codes)) {
				if ("0".equals(str(alarm, "alarm_status")) && (newest == null
						|| str(alarm, "alarm_start_deal_time").compareTo(str(newest, "alarm_start_deal_time")) > 0)) {
					newest = alarm;
				}
			}
			if (newest == null) {
				return "1";
			}
			return carNum(str(newest, "carid")) + " "
					+ data.getAsJsonArray("alarmTypes").get(Integer.parseInt(str(newest, "alarms"))).getAsString() + " "
					+ str(newest, "alarm_start_deal_time");
		default:
			return "0";
		}
		return reply.isEmpty() ? "0" : reply.toString();
	}

	private static boolean inRange(String time, JsonObject req) {
		return time.compareTo(str(req, "starttime")) >= 0 && time.compareTo(str(req, "endtime")) <= 0;
	}

	/** carcodes 中属于该账户的车辆（"a,b" 或 "a,"） */
	private static List<String> owned(JsonObject account, String carcodes) {
		List<String> cars = strings(account.getAsJsonArray("cars"));
		List<String> codes = new ArrayList<String>();
		for (String code : carcodes.split(",")) {
			if (cars.contains(code.trim())) {
				codes.add(code.trim());
			}
		}
		return codes;
	}

	private List<JsonObject> alarms(List<String> codes) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("alarms")) {
			if (codes.contains(str(e.getAsJsonObject(), "carid"))) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	private JsonObject car(String code) {
		return data.getAsJsonObject("cars").getAsJsonObject(code);
	}

	/** 命令已发给车辆 code 的答复 */
	private String sent(String code, String result) {
		JsonObject item = new JsonObject();
		item.addProperty("senduserid", code);
		item.addProperty("usin_car_num", carNum(code));
		item.addProperty("result", result);
		return array(item);
	}

	private String carNum(String code) {
		return str(car(code).getAsJsonObject("detail"), "user_car_num");
	}

	private static List<String> strings(JsonArray array) {
		List<String> list = new ArrayList<String>();
		for (JsonElement e : array) {
			list.add(e.getAsString());
		}
		return list;
	}

	private static JsonObject pick(JsonObject from, String... names) {
		JsonObject to = new JsonObject();
		for (String name : names) {
			to.add(name, from.get(name));
		}
		return to;
	}

	private static String array(JsonObject item) {
		JsonArray array = new JsonArray();
		array.add(item);
		return array.toString();
	}

	static String str(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}
