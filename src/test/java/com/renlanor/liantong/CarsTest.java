/*
 * Drives the location, car list and map screens against the PlatformServer, using account 1001
 * with two cars unless noted. The tests check that tapping a car sets the control target, that
 * markers and info windows match each car, and that a car without a fix or address does not crash
 * the screen. They also check that live tracking grows one line per poll, and that trail playback
 * draws speed-coloured segments and stops once the screen is destroyed.
 */
package com.renlanor.liantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** 车辆列表与详情、实时位置、实时轨迹、轨迹回放 */
public class CarsTest extends AppTestBase {
	private Main main;
	private Location location;
	private AMap map;

	private void openDemo() {
		open("1001");
	}

	private void open(String loginusinid) {
		main = openMain(loginusinid, null);
		location = main.getActivityLocation();
		// The map is read from the fragment inside the location tab so tests can inspect markers
		// and lines directly.
		map = ((SupportMapFragment) location.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/** 在车辆页点第 index 辆车的某个按钮 */
	private void clickCarButton(int index, int buttonId) {
		click(main, R.id.radio_button1);
		Carlist carlist = (Carlist) main.getLocalActivityManager().getActivity("car_list");
		ListView list = (ListView) carlist.findViewById(R.id.lvCarList);
		list.getAdapter().getView(index, null, list).findViewById(buttonId).performClick();
		// Car buttons switch Main back to the location tab, index 0.
		assertEquals(0, main.getTabHost().getCurrentTab());
	}

	@Test
	public void tappedCarBecomesControlTargetAndShowsDetails() throws Exception {
		openDemo();
		click(main, R.id.radio_button1);
		Carlist carlist = (Carlist) main.getLocalActivityManager().getActivity("car_list");
		ListView list = (ListView) carlist.findViewById(R.id.lvCarList);
		// Item 1 is the second car, whose code 3002 becomes the control target.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("3002", app.getControlTarget());
		String text = Host.screenText(waitForStarted());
		assertTrue(text, text.contains("车辆详细信息") && text.contains("粤B67890") && text.contains("货车"));
	}

	@Test
	public void eachCarGetsAMarkerAndATappedMarkerItsAddress() {
		openDemo();
		waitFor(() -> map.getMapScreenMarkers().size() == 2);
		List<Integer> icons = new ArrayList<Integer>();
		for (Marker m : map.getMapScreenMarkers()) {
			icons.add(m.getIcon().getResourceId());
		}
		// Icons follow car order: the first car's marker uses the on icon, the second the off
		// icon.
		assertEquals(List.of(R.drawable.location_mark_on, R.drawable.location_mark_off), icons);

		Spinner spinner = (Spinner) location.findViewById(R.id.layers_spinner);
		assertEquals(3, spinner.getAdapter().getCount());
		assertEquals("全部", spinner.getAdapter().getItem(0));
		// Position 2 filters the map down to the second car alone.
		spinner.setSelection(2);
		waitFor(() -> map.getMapScreenMarkers().size() == 1);
		Marker marker = map.getMapScreenMarkers().get(0);
		assertEquals("粤B67890", marker.getTitle());

		assertTrue(map.clickMarker(marker));
		waitFor(marker::isInfoWindowShown);
		View window = marker.getInfoWindowView();
		assertEquals("粤B67890", ((TextView) window.findViewById(R.id.tvTitle)).getText().toString());
		// The snippet holds the address resolved for the car's position, shown through
		// CustomInfoWindowAdapter.
		assertEquals("广东省龙华区民治附近", ((TextView) window.findViewById(R.id.tvSnippet)).getText().toString());
	}

	@Test
	public void carWithoutPositionOrAddressIsShownWithoutCrash() {
		open("1003"); // 第一辆车在海上，附近没有地名；第二辆还没有定位过
		waitFor(() -> map.getMapScreenMarkers().size() == 1);
		// Position 2 is the car without a fix, so no marker remains; position 1 brings back the
		// car at sea, whose address lookup fails.
		select(location, R.id.layers_spinner, 2);
		assertTrue(map.getMapScreenMarkers().isEmpty());

		select(location, R.id.layers_spinner, 1);
		map.clickMarker(map.getMapScreenMarkers().get(0));
		waitForToast("地址解析失败");
	}

	@Test
	public void trackExtendsTheSelectedCarsLineOnEachPoll() throws Exception {
		openDemo();
		clickCarButton(0, R.id.btnTrack);
		assertEquals(Location.MODEL_TRACK, location.getTrackOrLocation());
		assertTrue(map.getMapScreenMarkers().isEmpty()); // 第一个轨迹点到达前没有终点
		waitFor(() -> map.getPolylines().size() == 1 && map.getPolylines().get(0).getPoints().size() == 1);
		map.clickMarker(map.getMapScreenMarkers().get(0)); // 点过的标记不留住旧的线
		// The second poll adds a point to the same line instead of adding another line.
		assertTrue(Host.waitFor(() -> map.getPolylines().size() == 1 && map.getPolylines().get(0).getPoints().size() == 2, 15000));
		assertEquals(1, map.getMapScreenMarkers().size()); // 轨迹终点

		Thread first = ReflectionHelpers.getField(location, "trackThread");
		mainController.pause().resume(); // 轨迹重新开始，旧的轮询线程结束
		// Waits up to 15 s; the assert fails if the old polling thread survives the restart.
		first.join(15000);
		assertFalse(first.isAlive());
	}

	@Test
	public void trailIsDrawnBySpeedAndPlayed() throws Exception {
		openDemo();
		clickCarButton(0, R.id.btnTrail);
		assertEquals(View.VISIBLE, location.findViewById(R.id.llTrailPanel).getVisibility());
		select(location, R.id.layers_spinner, 1); // 回放模式下没有实时轨迹可画
		click(location, R.id.btnSend);
		// Sending without a start date is refused with a toast.
		waitForToast("请选择查看日期");

		// Months are zero-based in the picker, so 11 is December.
		pickDate(location, R.id.etStartDate, 2026, 11, 1);
		click(location, R.id.btnSend);
		// The day's trail is drawn as five lines, one colour per speed range in the order below;
		// the last line holds a single point.
		waitFor(() -> map.getPolylines().size() == 5);
		int[] colors = { R.color.line_green, R.color.line_violet, R.color.line_blue, R.color.line_red, R.color.line_black };
		for (int i = 0; i < colors.length; i++) {
			PolylineOptions line = map.getPolylines().get(i);
			assertEquals(location.getResources().getColor(colors[i]), line.getColor());
			assertEquals(i == 4 ? 1 : 2, line.getPoints().size());
		}
		List<String> titles = new ArrayList<String>();
		for (Marker m : map.getMapScreenMarkers()) {
			titles.add(m.getTitle());
		}
		// The end marker comes first in the marker list and the start marker second.
		assertEquals(List.of("终点", "起点"), titles);
		assertEquals(View.GONE, location.findViewById(R.id.llTrailPanel).getVisibility());

		click(location, R.id.ibPlayTrail);
		waitFor(() -> {
			Marker now = map.getMapScreenMarkers().get(0);
			// Playback moves a marker with the mark_now icon until it reaches longitude 113.96.
			return now.getIcon().getResourceId() == R.drawable.mark_now && now.getPosition().longitude == 113.96;
		});

		// 回放中关掉界面：回放停下，不再往地图上画
		Thread playing = ReflectionHelpers.getField(location, "trailThread");
		mainController.pause().stop().destroy();
		// Cleared so closeMain does not destroy Main a second time.
		mainController = null;
		double stopped = map.getMapScreenMarkers().get(0).getPosition().longitude;
		playing.join(5000);
		Host.waitFor(() -> false, 100);
		// After the thread has had up to 5 s to end and a further 100 ms have passed, the marker
		// must not have moved.
		assertEquals(stopped, map.getMapScreenMarkers().get(0).getPosition().longitude, 0);
	}

	@Test
	public void trailWithoutDataOrForAnotherCarIsRefused() {
		openDemo();
		location.setModel(Location.MODEL_TRAIL);
		location.setTrailedCarCode("3001");
		// Month 10 is November, a day with no trail for car 3001.
		pickDate(location, R.id.etStartDate, 2026, 10, 1);
		click(location, R.id.btnSend);
		waitForToast("没有获取到相关的数据信息！");
		location.setTrailedCarCode("3003");
		click(location, R.id.btnSend);
		// 3003 is not one of the account's cars, so the query is refused.
		waitForToast("查询失败");
	}
}
