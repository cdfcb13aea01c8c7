/*
 * Part of the stand-in for the app's API server (see ApiServer): the in-memory data. The fields that
 * are not transient are read from the data file (stubs/server/data.json) at start; the transient
 * ones are what users make while the server runs.
 */
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class Store {

	static class User {
		String userid, phone, password, nickname, avatar = "", gender = "0", blood_type = "", region_name = "",
				telphone = "", company_name = "", constellation = "", device_no = "", business_type = "0";
		/** The phone the profile shows (UpdateInfo "phone"); empty = the login phone. */
		String mobile = "";
		int integral;
		/** Points history, newest first; the data file's lines give their time in minutes (min). */
		List<Points> points = new ArrayList<Points>();
	}

	static class Points {
		String remark, type;
		int integral, min;
		transient long ctime;
	}

	static class Region {
		String id, pid, name;
	}

	/** A goods or store category; pid "0" marks the first level. */
	static class Category {
		String id, pid, name;
	}

	static class Shop {
		String id, name, logo, category, region, address, contact, mobile, tel, business_time, description, body;
		double lat, lng;
		List<String> attachment = new ArrayList<String>();
	}

	static class Goods {
		String id, type, name, category, store, content = "", keys = "";
		double price, original_price;
		int stock, buy_count, favorite, total;
		Integer start_min, end_min;
		boolean recommend, delivery;
		List<String> images = new ArrayList<String>();
		List<Spec> spec = new ArrayList<Spec>();
		/** Yungou participations (type clound). */
		List<Record> records = new ArrayList<Record>();
		/** Reviews already written (oldest first); made into goods comments at start. */
		List<Review> reviews = new ArrayList<Review>();
		transient long start, end;
		transient Winner winner;
		transient int nextCode = 10000001, rankCount, transmit;
		transient double rankSum;
	}

	/** A review of the data file: the reviewer's phone (one of users), text, image names, stars, minutes. */
	static class Review {
		String phone, body;
		List<String> images = new ArrayList<String>();
		int rank = 5, min;
	}

	static class Spec {
		String spec_name;
		List<Option> info = new ArrayList<Option>();
	}

	static class Option {
		String id, name;
	}

	static class Record {
		String userid = "", username, avatar = "";
		int quantity, min;
		transient long ctime;
		transient List<String> codes = new ArrayList<String>();
		/** The order number it was paid with (none for the records of the data file). */
		transient String order;
	}

	static class Winner {
		String code;
		Record record;
		long wtime;
	}

	static class Advert {
		String id, group, board, title, attach, link_url = "", relation_type = "", relation_id = "", goods_type = "";
	}

	static class Article {
		String id, category, title, image, body;
		int agree, min;
		transient long ctime;
		transient Set<String> agreed = new HashSet<String>();
		transient int transmit;
	}

	static class Version {
		String v_code, v_name, url, description, device_type;
	}

	static class Page {
		String title, body;
	}

	static class SearchKey {
		String key_name, category_id, sort_order;
	}

	/** A push message; userid null = for everybody. */
	static class News {
		String id, userid, title, content;
		int min;
		transient long ctime;
	}

	static class Comment {
		String id, userid, category, toId, orderNumber = "", body, images = "", parentName = "";
		int rank;
		long ctime;
	}

	static class Address {
		String id, userid, title, name, mobile, zipcode, region_name, address;
		boolean isDefault;
	}

	static class CartLine {
		String id, userid, goodsId, spec;
		int quantity;
	}

	static class Order {
		String id, number, userid, status = "0", consigneeName = "", consigneeRegion = "", consigneeAddress = "",
				consigneeMobile = "", deliveryTime = "", urgent = "0";
		double goodsAmount, coupon, paidFee;
		int usedPoints;
		long ctime;
		List<Item> items = new ArrayList<Item>();
		/** Phone recharge orders only. */
		String phone;
		boolean recharged;
	}

	static class Item {
		String id, goodsId, spec;
		double price;
		int num;
		boolean commented;
	}

	// ---- read from the data file ----
	String service_call, home_region;
	int points_per_yuan = 1, points_value = 100, signup_points;
	List<Version> versions = new ArrayList<Version>();
	Map<String, Page> pages = new HashMap<String, Page>();
	List<Region> regions = new ArrayList<Region>();
	List<Category> categories = new ArrayList<Category>(), store_categories = new ArrayList<Category>();
	List<Shop> stores = new ArrayList<Shop>();
	List<Goods> goods = new ArrayList<Goods>();
	List<SearchKey> search_keys = new ArrayList<SearchKey>();
	List<Advert> adverts = new ArrayList<Advert>();
	List<Article> articles = new ArrayList<Article>();
	List<News> news = new ArrayList<News>();
	List<User> users = new ArrayList<User>();

	// ---- made at run time ----
	transient List<Comment> comments = new ArrayList<Comment>();
	transient List<Address> addresses = new ArrayList<Address>();
	transient List<CartLine> cart = new ArrayList<CartLine>();
	transient List<Order> orders = new ArrayList<Order>(), recharges = new ArrayList<Order>();
	/** Keys "userid|type|content_id", in the order added. */
	transient Set<String> favorites = new LinkedHashSet<String>();
	/** Seckill reminders, keys "userid|goods_id". */
	transient Set<String> clicks = new HashSet<String>();
	/** The last SMS code made per phone. */
	transient Map<String, String> smsCodes = new HashMap<String, String>();
	/** Phones whose code was checked right, for one signup or password change. */
	transient Set<String> checkedPhones = new HashSet<String>();
	transient List<String> feedback = new ArrayList<String>();
	/** Uploaded files by image name ("up/<n>.<ext>"). */
	transient Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	transient int seq = 1000;
	transient Random random = new Random();

	static Store load(String file) throws IOException {
		Reader in = new InputStreamReader(Files.newInputStream(Paths.get(file)), "UTF-8");
		try {
			Store s = new Gson().fromJson(in, Store.class);
			s.prepare(System.currentTimeMillis());
			return s;
		} finally {
			in.close();
		}
	}

	/** Turns the relative times of the data into clock times and fills the derived state. */
	private void prepare(long now) {
		for (int i = 0; i < adverts.size(); i++)
			adverts.get(i).id = String.valueOf(i + 1);
		for (Article a : articles)
			a.ctime = now + a.min * 60000L;
		for (News n : news) {
			n.id = next();
			n.ctime = now + n.min * 60000L;
		}
		for (User u : users) {
			u.userid = next();
			if (u.nickname == null)
				u.nickname = defaultNickname(u.phone);
			for (Points p : u.points)
				p.ctime = now + p.min * 60000L;
		}
		for (Goods g : goods) {
			for (Review v : g.reviews) {
				Comment c = new Comment();
				c.id = next();
				c.userid = userByPhone(v.phone).userid;
				c.category = "2";
				c.toId = g.id;
				c.body = v.body;
				c.images = Api.join(v.images);
				c.rank = v.rank;
				c.ctime = now + v.min * 60000L;
				comments.add(c);
				g.rankSum += v.rank;
				g.rankCount++;
			}
			g.start = now + (g.start_min == null ? -30 * 1440 : g.start_min) * 60000L;
			g.end = now + (g.end_min == null ? 365 * 1440 : g.end_min) * 60000L;
			if ("clound".equals(g.type)) {
				// worth = number of shares; one share costs 1 (see Api.SHARE_PRICE)
				g.price = g.original_price = g.total;
				g.buy_count = 0;
				for (Record r : g.records) {
					r.ctime = now + r.min * 60000L;
					addCodes(g, r);
				}
				g.stock = g.total - g.buy_count;
				if (g.stock <= 0)
					draw(g, Math.min(now, g.records.get(g.records.size() - 1).ctime + 5 * 60000L));
			}
		}
	}

	String next() {
		return String.valueOf(++seq);
	}

	static String defaultNickname(String phone) {
		return "用户" + (phone.length() > 4 ? phone.substring(phone.length() - 4) : phone);
	}

	/** Gives a paid yungou participation its codes and counts it (its shares left the stock at ordering). */
	void addCodes(Goods g, Record r) {
		for (int i = 0; i < r.quantity; i++)
			r.codes.add(String.valueOf(g.nextCode++));
		g.buy_count += r.quantity;
	}

	/** Picks the winning code among all codes of a sold-out yungou goods. */
	void draw(Goods g, long wtime) {
		int n = random.nextInt(g.buy_count), i = 0;
		for (Record r : g.records) {
			if (n < i + r.codes.size()) {
				g.winner = new Winner();
				g.winner.code = r.codes.get(n - i);
				g.winner.record = r;
				g.winner.wtime = wtime;
				return;
			}
			i += r.codes.size();
		}
	}

	static String time(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
	}

	User user(String id) {
		for (User u : users)
			if (u.userid.equals(id))
				return u;
		return null;
	}

	User userByPhone(String phone) {
		for (User u : users)
			if (u.phone.equals(phone))
				return u;
		return null;
	}

	Goods goods(String id) {
		for (Goods g : goods)
			if (g.id.equals(id))
				return g;
		return null;
	}

	Shop shop(String id) {
		for (Shop s : stores)
			if (s.id.equals(id))
				return s;
		return null;
	}

	Article article(String id) {
		for (Article a : articles)
			if (a.id.equals(id))
				return a;
		return null;
	}

	Region region(String id) {
		for (Region r : regions)
			if (r.id.equals(id))
				return r;
		return null;
	}

	Category category(List<Category> list, String id) {
		for (Category c : list)
			if (c.id.equals(id))
				return c;
		return null;
	}

	Order order(List<Order> list, String number) {
		for (Order o : list)
			if (o.number.equals(number))
				return o;
		return null;
	}

	/** Adds points (negative = spent) with a line of history. */
	void points(User u, int n, String remark) {
		if (n == 0)
			return;
		u.integral += n;
		Points p = new Points();
		p.remark = remark;
		p.type = n > 0 ? "1" : "2";
		p.integral = n;
		p.ctime = System.currentTimeMillis();
		u.points.add(0, p);
	}

	void push(String userid, String title, String content) {
		News n = new News();
		n.id = next();
		n.userid = userid;
		n.title = title;
		n.content = content;
		n.ctime = System.currentTimeMillis();
		news.add(n);
	}
}
