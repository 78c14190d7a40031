package com.amap.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Not an AMap class: the small place list that the stand-ins of AMap's location, geocoding and
 * POI search answer from, where the real ones ask AMap's web servers. Coordinates are in the
 * map's own (GCJ-02) system.
 */
public class Place {

	public static final Place[] ALL = {
			new Place("天安门", "东长安街", "北京市", "东城区", "北京市", 39.908722, 116.397499),
			new Place("故宫博物院", "景山前街4号", "北京市", "东城区", "北京市", 39.916345, 116.397155),
			new Place("王府井步行街", "王府井大街", "北京市", "东城区", "北京市", 39.914200, 116.411000),
			new Place("外滩", "中山东一路", "上海市", "黄浦区", "上海市", 31.240000, 121.490000),
			new Place("南京路步行街", "南京东路", "上海市", "黄浦区", "上海市", 31.237000, 121.481000),
			new Place("东方明珠", "世纪大道1号", "上海市", "浦东新区", "上海市", 31.239700, 121.499800),
			new Place("广州塔", "阅江西路222号", "广州市", "海珠区", "广东省", 23.106600, 113.324500),
			new Place("花城广场", "花城大道", "广州市", "天河区", "广东省", 23.119800, 113.326400),
			new Place("天河城", "天河路208号", "广州市", "天河区", "广东省", 23.132200, 113.322600),
			new Place("西湖", "龙井路1号", "杭州市", "西湖区", "浙江省", 30.245900, 120.149000),
			new Place("湖滨步行街", "东坡路", "杭州市", "上城区", "浙江省", 30.257500, 120.163000) };

	public final String name, address, city, district, province;
	public final double latitude, longitude;

	private Place(String name, String address, String city, String district, String province,
			double latitude, double longitude) {
		this.name = name;
		this.address = address;
		this.city = city;
		this.district = district;
		this.province = province;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/** Province (left out where it is the city itself), city, district and street. */
	public String formatAddress() {
		return (province.equals(city) ? "" : province) + city + district + address;
	}

	/** Great-circle distance in metres. */
	public double distance(double lat, double lng) {
		double a = Math.pow(Math.sin(Math.toRadians(lat - latitude) / 2), 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(latitude))
				* Math.pow(Math.sin(Math.toRadians(lng - longitude) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	public static Place nearest(double lat, double lng) {
		return around(lat, lng, Double.MAX_VALUE).get(0);
	}

	/** The places within radius metres, nearest first. */
	public static List<Place> around(final double lat, final double lng, double radius) {
		List<Place> list = new ArrayList<Place>();
		for (Place p : ALL) {
			if (p.distance(lat, lng) <= radius) {
				list.add(p);
			}
		}
		Collections.sort(list, new Comparator<Place>() {
			@Override
			public int compare(Place a, Place b) {
				return Double.compare(a.distance(lat, lng), b.distance(lat, lng));
			}
		});
		return list;
	}

	/**
	 * The places whose name or full address holds the text (or whose name the text holds), in the
	 * given city ("广州" or "广州市"; empty for the whole country).
	 */
	public static List<Place> find(String text, String city) {
		List<Place> list = new ArrayList<Place>();
		String key = text == null ? "" : text.trim().toLowerCase();
		for (Place p : ALL) {
			boolean inCity = city == null || city.isEmpty() || p.city.contains(city) || city.contains(p.city);
			if (inCity && !key.isEmpty() && ((p.formatAddress() + p.name).toLowerCase().contains(key) || key.contains(p.name))) {
				list.add(p);
			}
		}
		return list;
	}
}
