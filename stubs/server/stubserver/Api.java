/*
 * Part of the stand-in for the app's API server (see ApiServer): the answer to each app/class the
 * app's DataService and NetFile send, worked out on the in-memory Store. A handler returns the
 * reply's "data" (null = none) or throws Fail with the message for a refusal.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.Store.Address;
import stubserver.Store.Advert;
import stubserver.Store.Article;
import stubserver.Store.CartLine;
import stubserver.Store.Category;
import stubserver.Store.Comment;
import stubserver.Store.Goods;
import stubserver.Store.Item;
import stubserver.Store.News;
import stubserver.Store.Option;
import stubserver.Store.Order;
import stubserver.Store.Page;
import stubserver.Store.Points;
import stubserver.Store.Record;
import stubserver.Store.Region;
import stubserver.Store.SearchKey;
import stubserver.Store.Shop;
import stubserver.Store.Spec;
import stubserver.Store.User;
import stubserver.Store.Version;

class Api {

	/** What one yungou share (one code) costs. */
	static final double SHARE_PRICE = 1;
	/** Goods list orders: names of the DataService doc; a number n picks SORTS[n] (0 = as listed). */
	static final String[] SORTS = { "", "hot", "store_count", "store_count_asc", "money_count", "money_count_asc" };
	static final String[] PHONE_VALUES = { "10", "20", "30", "50", "100", "200", "300", "500" };

	static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Fail(String msg) {
			super(msg);
		}
	}

	/** One request: its form fields and uploaded files, the Host it was sent to, the reply's msg. */
	static class Req {
		final Map<String, String> f = new HashMap<String, String>();
		final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		final Map<String, String> fileNames = new HashMap<String, String>();
		String host, msg = "操作成功";

		String s(String k) {
			String v = f.get(k);
			return v == null ? "" : v.trim();
		}

		int i(String k, int def) {
			try {
				return Integer.parseInt(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		double d(String k) {
			try {
				return Double.parseDouble(s(k));
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	/** Replaced as a whole by ApiServer.reset(). */
	Store s;

	Api(Store s) {
		this.s = s;
	}

	synchronized Object call(String app, String cls, Req r) {
		String key = app + "/" + cls;
		switch (key) {
		case "System/GetVersion": return versions(r);
		case "Wap/CheckVersion": return checkVersion(r);
		case "Base/GetRegionByPid": return regions(r);
		case "Advert/GetAdverts": return adverts(r);
		case "Page/GetRuleDetail": return page(s.pages.get("rule"));
		case "Page/GetAgreeDetail": return page(s.pages.get("agree"));
		case "Page/GetPayruleDetail": return page(s.pages.get("payrule"));
		case "Cas/Code": return sendCode(r);
		case "Cas/CheckCode": return checkCode(r);
		case "Cas/Signup": return signup(r);
		case "Cas/Login": return login(r);
		case "Cas/ResetPassword": return resetPassword(r);
		case "Cas/UpdatePassword": return updatePassword(r);
		case "Cas/GetUserinfo": return userInfo(r, user(r));
		case "Cas/GetUserAvatar": return m("avatar", img(r, user(r).avatar));
		case "Cas/UpdateInfo": return updateInfo(r);
		case "Cas/UpdateAvatar": return updateAvatar(r);
		case "Cas/GetUserCenter": return userCenter(r);
		case "Cas/Integral": return integral(r);
		case "Cas/GetServiceCall": return m("call", s.service_call);
		case "Cas/GetUserFavorite": return favorites(r);
		case "Cas/AddUserFavorite": return favorite(r, true);
		case "Cas/DeleteUserFavorite": return favorite(r, false);
		case "Cas/AddAgree": return agree(r);
		case "Cas/AddUserClick": return click(r);
		case "Cas/Transmit": return transmit(r);
		case "Goods/GetCategory": return categories(s.categories, r);
		case "Store/GetCategory": return categories(s.store_categories, r);
		case "Goods/GetGoodsSearchKey": return searchKeys(r);
		case "Goods/GetGoodsList": return goodsList(r);
		case "Goods/GetRecommendGoodsList": return recommended(r);
		case "Goods/GetAnnouncedGoodsList": return announced(r);
		case "Goods/GetDeliveredGoodsList": return delivered(r);
		case "Goods/GetGoodsDetail": return goodsDetail(r);
		case "Goods/GoodsIntegral": return m("changeintegral", str(earned(r.d("money"))));
		case "Goods/CasIntegral": return casIntegral(r);
		case "Goods/GetMyCloudCode": return myCloudCode(r);
		case "Store/GetStoreList": return storeList(r);
		case "Store/GetStoreinfo": return storeInfo(r);
		case "Article/GetList": return articles(r);
		case "Article/GetDetail": return articleDetail(r);
		case "Comment/AddComment": return addArticleComment(r, null);
		case "Comment/AddCommentWithUser": return addArticleComment(r, r.s("id"));
		case "Comment/GetCommentList": return commentList("1", r.s("content_id"), r);
		case "Comment/GetGoods": return commentList("2", r.s("to_id"), r);
		case "Comment/GetCommentForMe": return myComments(r);
		case "Comment/DeleteComment": return deleteComment(r);
		case "Comment/AddGoods": return addGoodsComment(r);
		case "Consignee/Add": return saveAddress(r, null);
		case "Consignee/Edit": return saveAddress(r, myAddress(r));
		case "Consignee/Delete": return deleteAddress(r);
		case "Consignee/SetDefault": return setDefault(r);
		case "Consignee/GetAll": return addressList(r);
		case "Consignee/GetDetail": return address(r, address(r.s("consignee_id")));
		case "Consignee/GetDefault": return defaultAddress(r);
		case "Bts/CartAdd": return cartAdd(r);
		case "Bts/CartEdit": return cartEdit(r);
		case "Bts/FastEdit": return fastEdit(r);
		case "Bts/CartDelete": return cartDelete(r);
		case "Bts/CartGetAll": return cartAll(r);
		case "Bts/FastCreat": return fastCreate(r, r.f.containsKey("buy_num") ? "buy_num" : "quantity");
		case "Bts/FastCloudCreat": return fastCreate(r, "quantity");
		case "Bts/CreatOrder": return cartCreate(r);
		case "Bts/Cancel": return cancel(r);
		case "Bts/DeleteOrder": return deleteOrder(r);
		case "Bts/ListOrder": return orderList(r);
		case "Bts/StatusOrder": return statusOrder(r);
		case "Bts/CloudCreat": return cloudCodes(r);
		case "push/getpushbyuserid": return pushList(r);
		case "push/getpushbyid": return pushOne(r);
		case "Feedback/Add": return feedback(r);
		case "Pay/QueryPrice": return queryPrice(r);
		case "Pay/QueryPhone": return queryPhone(r);
		case "Pay/CreatOrder": return rechargeOrder(r);
		case "Pay/OnlineOrder": return recharge(r);
		default:
			throw new Fail("接口不存在");
		}
	}

	// ---------------------------------------------------------------- helpers

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			map.put((String) kv[i], kv[i + 1]);
		return map;
	}

	static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	static String str(long v) {
		return String.valueOf(v);
	}

	static void need(boolean ok, String msg) {
		if (!ok)
			throw new Fail(msg);
	}

	static boolean isPhone(String p) {
		return p.matches("1\\d{10}");
	}

	/** Address of an image: uploaded or data image names are served by this server. */
	static String img(Req r, String name) {
		if (name == null || name.isEmpty() || name.startsWith("http"))
			return name == null ? "" : name;
		return "http://" + r.host + "/img/" + name;
	}

	User user(Req r) {
		User u = s.user(r.s("userid"));
		need(u != null, "请先登录");
		return u;
	}

	static <T> List<T> page(List<T> all, Req r, int size) {
		long p = Math.max(1, r.i("p", 1)), n = r.i("psize", size);
		if (n <= 0)
			n = size;
		int from = (int) Math.min(all.size(), (p - 1) * n);
		return new ArrayList<T>(all.subList(from, (int) Math.min(all.size(), from + n)));
	}

	static Map<String, Object> paged(String key, List<Object> all, Req r, int size) {
		return m("totalnum", str(all.size()), key, page(all, r, size));
	}

	int earned(double money) {
		return (int) Math.floor(money) * s.points_per_yuan;
	}

	// ---------------------------------------------------------------- system, pages, regions, adverts

	Object versions(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Version v : s.versions)
			if (r.s("device_type").isEmpty() || r.s("device_type").equals(v.device_type))
				out.add(version(v));
		return out;
	}

	static Map<String, Object> version(Version v) {
		return m("v_code", v.v_code, "v_name", v.v_name, "url", v.url, "description", v.description, "device_type", v.device_type);
	}

	Object checkVersion(Req r) {
		Version latest = null;
		for (Version v : s.versions)
			if ((r.s("platform").isEmpty() || r.s("platform").equals(v.device_type))
					&& (latest == null || Integer.parseInt(v.v_code) > Integer.parseInt(latest.v_code)))
				latest = v;
		need(latest != null && Integer.parseInt(latest.v_code) > r.i("v_code_now", 0), "当前已是最新版本");
		r.msg = "发现新版本" + latest.v_name;
		return version(latest);
	}

	Object page(Page p) {
		return m("title", p.title, "body", p.body);
	}

	/** Children of pid, each with its own children; an empty pid gives the home city. */
	Object regions(Req r) {
		String pid = r.s("pid");
		List<Object> out = new ArrayList<Object>();
		for (Region g : s.regions)
			if (pid.isEmpty() ? g.id.equals(s.home_region) : g.pid.equals(pid)) {
				List<Object> second = new ArrayList<Object>();
				for (Region c : s.regions)
					if (c.pid.equals(g.id))
						second.add(m("pid", c.pid, "region_id", c.id, "region_name", c.name));
				out.add(m("pid", g.pid, "region_id", g.id, "region_name", g.name, "second", second));
			}
		return out;
	}

	Object adverts(Req r) {
		List<Object> list = new ArrayList<Object>();
		for (Advert a : s.adverts)
			if (a.group.equals(r.s("advert_group_id")))
				list.add(m("advert_id", a.id, "board_id", a.board, "title", a.title, "attach", img(r, a.attach), "link_url",
						a.link_url, "relation_type", a.relation_type, "relation_id", a.relation_id, "goods_type", a.goods_type));
		return m("advert_group_id", r.s("advert_group_id"), "device_type", "android", "adverts", list);
	}

	Object categories(List<Category> all, Req r) {
		String pid = r.s("parent_id").isEmpty() ? "0" : r.s("parent_id");
		List<Object> out = new ArrayList<Object>();
		for (Category c : all)
			if (c.pid.equals(pid)) {
				List<Object> second = new ArrayList<Object>();
				for (Category d : all)
					if (d.pid.equals(c.id))
						second.add(m("category_id", d.id, "parent_id", d.pid, "category_name", d.name));
				out.add(m("category_id", c.id, "parent_id", c.pid, "category_name", c.name, "second", second));
			}
		return out;
	}

	boolean inCategory(List<Category> all, String own, String wanted) {
		Category c = s.category(all, own);
		return wanted.equals(own) || c != null && wanted.equals(c.pid);
	}

	// ---------------------------------------------------------------- users

	Object sendCode(Req r) {
		String phone = r.s("phone");
		need(isPhone(phone), "手机号码格式不正确");
		String code = String.format("%06d", s.random.nextInt(1000000));
		s.smsCodes.put(phone, code);
		// Unlike a real SMS gateway, this sends nothing to the phone. The code only goes to this
		// server's console, so whoever tests the app reads it there before calling Cas/CheckCode.
		System.out.println("[SMS] to " + phone + ": 验证码 " + code);
		User u = s.userByPhone(phone);
		r.msg = "验证码已发送";
		return m("phone", phone, "userid", u == null ? "" : u.userid);
	}

	Object checkCode(Req r) {
		String code = s.smsCodes.get(r.s("phone"));
		need(code != null && code.equals(r.s("code")), "验证码错误");
		s.checkedPhones.add(r.s("phone"));
		return null;
	}

	void checkPasswords(Req r) {
		need(r.s("password").length() >= 6, "密码长度为6-12位");
		need(r.s("password").equals(r.s("repassword")), "两次输入的密码不一致");
	}

	Object signup(Req r) {
		String phone = r.s("username");
		need(isPhone(phone), "手机号码格式不正确");
		need(s.userByPhone(phone) == null, "该手机号已注册");
		need(s.checkedPhones.contains(phone), "请先验证手机号码");
		checkPasswords(r);
		s.smsCodes.remove(phone);
		s.checkedPhones.remove(phone);
		User u = new User();
		u.userid = s.next();
		u.phone = phone;
		u.password = r.s("password");
		u.nickname = Store.defaultNickname(phone);
		u.device_no = r.s("device_no");
		s.users.add(u);
		s.points(u, s.signup_points, "注册赠送");
		s.push(u.userid, "注册成功", "欢迎加入，已赠送" + s.signup_points + "积分。");
		r.msg = "注册成功";
		return m("userid", u.userid, "username", u.phone);
	}

	Object login(Req r) {
		User u = s.userByPhone(r.s("username"));
		need(u != null, "该用户不存在");
		need(u.password.equals(r.s("password")), "密码错误");
		if (r.f.containsKey("device_no"))
			u.device_no = r.s("device_no");
		r.msg = "登录成功";
		return m("userid", u.userid, "username", u.phone, "nickname", u.nickname, "avatar", img(r, u.avatar),
				"business_type", u.business_type, "integral", str(u.integral));
	}

	Object resetPassword(Req r) {
		User u = user(r);
		need(u.password.equals(r.s("old_password")), "原密码错误");
		checkPasswords(r);
		u.password = r.s("password");
		return null;
	}

	/** The forgotten-password flow: allowed after the code sent to the user's phone was checked. */
	Object updatePassword(Req r) {
		User u = s.user(r.s("userid"));
		need(u != null, "该用户不存在");
		need(s.checkedPhones.contains(u.phone), "请先验证手机号码");
		checkPasswords(r);
		s.smsCodes.remove(u.phone);
		s.checkedPhones.remove(u.phone);
		u.password = r.s("password");
		return null;
	}

	Object userInfo(Req r, User u) {
		return m("userid", u.userid, "username", u.phone, "nickname", u.nickname, "avatar", img(r, u.avatar), "gender", u.gender,
				"blood_type", u.blood_type, "phone", u.mobile.isEmpty() ? u.phone : u.mobile, "telphone", u.telphone, "region_name", u.region_name,
				"company_name", u.company_name, "constellation", u.constellation, "integral", str(u.integral));
	}

	Object updateInfo(Req r) {
		User u = user(r);
		if (r.f.containsKey("nickname")) {
			need(!r.s("nickname").isEmpty(), "昵称不能为空");
			u.nickname = r.s("nickname");
		}
		if (r.f.containsKey("gender"))
			u.gender = r.s("gender");
		if (r.f.containsKey("blood_type"))
			u.blood_type = r.s("blood_type");
		if (r.f.containsKey("region_name"))
			u.region_name = r.s("region_name");
		if (r.f.containsKey("phone"))
			u.mobile = r.s("phone");
		if (r.f.containsKey("telphone"))
			u.telphone = r.s("telphone");
		if (r.f.containsKey("company_name"))
			u.company_name = r.s("company_name");
		if (r.f.containsKey("constellation"))
			u.constellation = r.s("constellation");
		return null;
	}

	Object updateAvatar(Req r) {
		User u = user(r);
		need(r.files.containsKey("avatar"), "请选择头像图片");
		u.avatar = upload(r, "avatar");
		return m("avatar", img(r, u.avatar));
	}

	/** Keeps an uploaded file; gives its image name. */
	String upload(Req r, String field) {
		String name = r.fileNames.get(field), ext = name != null && name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
		String file = "up/" + s.next() + ext.toLowerCase(Locale.US);
		s.uploads.put(file, r.files.get(field));
		return file;
	}

	Object userCenter(Req r) {
		User u = user(r);
		int favs = 0, comments = 0;
		for (String f : s.favorites)
			if (f.startsWith(u.userid + "|"))
				favs++;
		for (Comment c : s.comments)
			if (c.userid.equals(u.userid))
				comments++;
		return m("userid", u.userid, "integral", str(u.integral), "favoritesnum", str(favs), "commentsnum", str(comments));
	}

	Object integral(Req r) {
		User u = user(r);
		List<Object> list = new ArrayList<Object>();
		for (Points p : u.points)
			list.add(m("remark", p.remark, "type", p.type, "integral", (p.integral > 0 ? "+" : "") + p.integral, "ctime", Store.time(p.ctime)));
		return m("integral", str(u.integral), "list", list);
	}

	Object casIntegral(Req r) {
		User u = user(r);
		return m("integral", str(u.integral), "exmoney", money((double) u.integral / s.points_value));
	}

	// ---------------------------------------------------------------- favourites, likes, reminders

	Object favorites(Req r) {
		User u = user(r);
		String type = r.s("type").isEmpty() ? "goods" : r.s("type");
		List<Object> out = new ArrayList<Object>();
		for (String f : s.favorites) {
			String[] k = f.split("\\|");
			if (!k[0].equals(u.userid) || !k[1].equals(type))
				continue;
			if ("goods".equals(type)) {
				Goods g = s.goods(k[2]);
				out.add(0, m("content_id", g.id, "type", g.type, "info", m("goods_id", g.id, "name", g.name, "image_default",
						img(r, g.images.get(0)), "price", money(g.price), "original_price", money(g.original_price), "buy_count", str(g.buy_count))));
			} else {
				Article a = s.article(k[2]);
				out.add(0, m("content_id", a.id, "type", "article", "info", m("content_id", a.id, "title", a.title, "image",
						img(r, a.image), "count_comment", str(articleComments(a)), "count_like", str(a.agree + a.agreed.size()))));
			}
		}
		return out;
	}

	Object favorite(Req r, boolean add) {
		User u = user(r);
		String type = r.s("type"), id = r.s("content_id"), key = u.userid + "|" + type + "|" + id;
		need("goods".equals(type) ? s.goods(id) != null : "article".equals(type) && s.article(id) != null, "收藏的内容不存在");
		if (add)
			need(s.favorites.add(key), "您已经收藏过了");
		else
			need(s.favorites.remove(key), "您还没有收藏");
		return null;
	}

	int favoriteCount(Goods g) {
		int n = g.favorite;
		for (String f : s.favorites)
			if (f.endsWith("|goods|" + g.id))
				n++;
		return n;
	}

	Object agree(Req r) {
		User u = user(r);
		Article a = s.article(r.s("to_id"));
		need(a != null, "文章不存在");
		if ("disagree".equals(r.s("type")))
			need(a.agreed.remove(u.userid), "您还没有点赞");
		else
			need(a.agreed.add(u.userid), "您已经赞过了");
		return m("count_agree", str(a.agree + a.agreed.size()));
	}

	Object click(Req r) {
		User u = user(r);
		Goods g = s.goods(r.s("content_id"));
		need(g != null, "商品不存在");
		if ("del".equals(r.s("action")))
			s.clicks.remove(u.userid + "|" + g.id);
		else
			s.clicks.add(u.userid + "|" + g.id);
		return null;
	}

	Object transmit(Req r) {
		Goods g = "article".equals(r.s("type")) ? null : s.goods(r.s("content_id"));
		Article a = "article".equals(r.s("type")) ? s.article(r.s("content_id")) : null;
		need(g != null || a != null, "分享的内容不存在");
		return m("count_transmit", str(g != null ? ++g.transmit : ++a.transmit));
	}

	// ---------------------------------------------------------------- goods

	Object searchKeys(Req r) {
		String cat = r.s("category_id");
		List<Object> out = new ArrayList<Object>();
		for (SearchKey k : s.search_keys)
			if (cat.isEmpty() || inCategory(s.categories, k.category_id, cat))
				out.add(m("key_name", k.key_name, "category_id", k.category_id, "sort_order", k.sort_order));
		return out;
	}

	Object goodsList(Req r) {
		String type = r.s("type"), cat = r.s("category_id"), key = r.s("key"), shop = r.s("category_id_store");
		List<Goods> list = new ArrayList<Goods>();
		for (Goods g : s.goods)
			if ((type.isEmpty() || type.equals(g.type)) && (cat.isEmpty() || inCategory(s.categories, g.category, cat))
					&& (shop.isEmpty() || shop.equals(g.store)) && (key.isEmpty() || g.name.contains(key) || g.keys.contains(key)))
				list.add(g);
		String order = r.s("order");
		if (order.matches("\\d+"))
			order = Integer.parseInt(order) < SORTS.length ? SORTS[Integer.parseInt(order)] : "";
		final String by = order;
		Collections.sort(list, new Comparator<Goods>() {
			public int compare(Goods a, Goods b) {
				if ("hot".equals(by))
					return b.buy_count - a.buy_count;
				if ("store_count".equals(by))
					return b.stock - a.stock;
				if ("store_count_asc".equals(by))
					return a.stock - b.stock;
				if ("money_count".equals(by))
					return Double.compare(b.price, a.price);
				if ("money_count_asc".equals(by))
					return Double.compare(a.price, b.price);
				return 0;
			}
		});
		return goodsPage(list, r, 10);
	}

	Map<String, Object> goodsPage(List<Goods> list, Req r, int size) {
		List<Object> info = new ArrayList<Object>();
		for (Goods g : list)
			info.add(goodsInfo(r, g));
		return paged("info", info, r, size);
	}

	Map<String, Object> goodsInfo(Req r, Goods g) {
		return m("goods_id", g.id, "type", g.type, "name", g.name, "image_default", img(r, g.images.get(0)), "price", money(g.price),
				"original_price", money(g.original_price), "stock", str(g.stock), "buy_count", str(g.buy_count), "cpl", str(cpl(g)),
				"ctime", Store.time(g.start), "downtime", Store.time(g.end), "store_id", g.store, "category_id", g.category);
	}

	/** Percent done: of the yungou shares paid for, or of the goods sold. */
	static int cpl(Goods g) {
		int all = "clound".equals(g.type) ? g.total : g.buy_count + g.stock;
		return all <= 0 ? 0 : g.buy_count * 100 / all;
	}

	Object recommended(Req r) {
		List<Object> out = new ArrayList<Object>(), all = new ArrayList<Object>();
		for (Goods g : s.goods)
			if (g.type.equals(r.s("type"))) {
				all.add(goodsInfo(r, g));
				if (g.recommend)
					out.add(goodsInfo(r, g));
			}
		return out.isEmpty() ? all : out;
	}

	Object announced(Req r) {
		List<Goods> list = new ArrayList<Goods>();
		for (Goods g : s.goods)
			if (g.winner != null)
				list.add(g);
		Collections.sort(list, new Comparator<Goods>() {
			public int compare(Goods a, Goods b) {
				return Long.compare(b.winner.wtime, a.winner.wtime);
			}
		});
		List<Object> out = new ArrayList<Object>();
		for (Goods g : list)
			out.add(m("goods_id", g.id, "name", g.name, "image_default", img(r, g.images.get(0)), "winner", g.winner.record.username,
					"code", g.winner.code, "wtime", Store.time(g.winner.wtime)));
		return out;
	}

	Object delivered(Req r) {
		List<Goods> list = new ArrayList<Goods>();
		for (Goods g : s.goods)
			if (g.delivery)
				list.add(g);
		return goodsPage(list, r, 10);
	}

	Object goodsDetail(Req r) {
		Goods g = s.goods(r.s("goods_id"));
		need(g != null, "商品不存在");
		String uid = r.s("userid");
		Map<String, Object> d = goodsInfo(r, g);
		List<String> images = new ArrayList<String>();
		for (String i : g.images)
			images.add(img(r, i));
		d.put("images", join(images));
		d.put("content", g.content);
		d.put("count_favorite", str(favoriteCount(g)));
		d.put("is_favorite", s.favorites.contains(uid + "|goods|" + g.id) ? 1 : 0);
		d.put("is_click", s.clicks.contains(uid + "|" + g.id) ? 1 : 0);
		d.put("rank", String.format(Locale.US, "%.1f", g.rankCount == 0 ? 5.0 : g.rankSum / g.rankCount));
		Shop shop = s.shop(g.store);
		d.put("store", m("store_id", shop.id, "store_name", shop.name, "logo", img(r, shop.logo)));
		List<Object> comments = comments("2", g.id, r);
		d.put("comment", comments.subList(0, Math.min(3, comments.size())));
		List<Object> recommend = new ArrayList<Object>();
		for (Goods o : s.goods)
			if (o != g && o.type.equals(g.type) && recommend.size() < 4)
				recommend.add(recommendInfo(r, o));
		d.put("recommend", recommend);
		List<Object> specs = new ArrayList<Object>();
		for (Spec sp : g.spec) {
			List<Object> info = new ArrayList<Object>();
			for (Option o : sp.info)
				info.add(m("id", o.id, "name", o.name));
			specs.add(m("spec_name", sp.spec_name, "info", info));
		}
		d.put("spec", specs);
		List<Object> records = new ArrayList<Object>(), winner = new ArrayList<Object>();
		for (Record rec : g.records)
			records.add(0, m("username", rec.username, "avatar", img(r, rec.avatar), "quantity", str(rec.quantity), "ctime", Store.time(rec.ctime)));
		if (g.winner != null)
			winner.add(m("code", g.winner.code, "username", g.winner.record.username, "ctime", Store.time(g.winner.record.ctime),
					"wtime", Store.time(g.winner.wtime)));
		d.put("clound", m("count", str(g.records.size()), "info", records, "winner", winner));
		return d;
	}

	Map<String, Object> recommendInfo(Req r, Goods g) {
		return m("goods_id", g.id, "name", g.name, "image_default", img(r, g.images.get(0)), "price", money(g.price), "cpl", str(cpl(g)),
				"buy_count", str(g.buy_count));
	}

	static String join(List<String> parts) {
		StringBuilder b = new StringBuilder();
		for (String p : parts)
			b.append(b.length() == 0 ? "" : "|").append(p);
		return b.toString();
	}

	Object myCloudCode(Req r) {
		User u = user(r);
		Goods g = s.goods(r.s("goods_id"));
		need(g != null, "商品不存在");
		List<String> codes = new ArrayList<String>();
		for (Record rec : g.records)
			if (rec.userid.equals(u.userid))
				codes.addAll(rec.codes);
		return m("code", join(codes), "goods", m("goods_id", g.id, "name", g.name, "image_default", img(r, g.images.get(0))));
	}

	// ---------------------------------------------------------------- stores

	Object storeList(Req r) {
		boolean located = !r.s("lat").isEmpty() && !r.s("lng").isEmpty();
		double lat = r.d("lat"), lng = r.d("lng"), within = r.d("distance");
		String cat = r.s("category"), region = r.s("region_id"), key = r.s("key");
		final Map<Shop, Double> dist = new HashMap<Shop, Double>();
		List<Shop> list = new ArrayList<Shop>();
		for (Shop sh : s.stores) {
			double d = located ? distance(lat, lng, sh.lat, sh.lng) : -1;
			if ((cat.isEmpty() || inCategory(s.store_categories, sh.category, cat)) && (region.isEmpty() || inRegion(sh.region, region))
					&& (key.isEmpty() || sh.name.contains(key) || sh.description.contains(key))
					&& (within <= 0 || !located || d <= within)) {
				dist.put(sh, d);
				list.add(sh);
			}
		}
		Collections.sort(list, new Comparator<Shop>() {
			public int compare(Shop a, Shop b) {
				return Double.compare(dist.get(a), dist.get(b));
			}
		});
		List<Object> out = new ArrayList<Object>();
		for (Shop sh : list)
			out.add(m("store_id", sh.id, "store_name", sh.name, "logo", img(r, sh.logo), "description", sh.description,
					"diatance", located ? String.format(Locale.US, "%.0f", dist.get(sh)) : "", "address", sh.address,
					"lat", coordinate(sh.lat), "lng", coordinate(sh.lng), "category", sh.category));
		return out;
	}

	static String coordinate(double v) {
		return String.valueOf(v);
	}

	boolean inRegion(String id, String wanted) {
		for (Region g = s.region(id); g != null; g = s.region(g.pid))
			if (g.id.equals(wanted))
				return true;
		return false;
	}

	/** Metres between two points (haversine). */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	Object storeInfo(Req r) {
		Shop sh = s.shop(r.s("store_id"));
		need(sh != null, "商家不存在");
		List<String> attachment = new ArrayList<String>();
		for (String a : sh.attachment)
			attachment.add(img(r, a));
		Category c = s.category(s.store_categories, sh.category);
		return m("store_id", sh.id, "store_name", sh.name, "logo", img(r, sh.logo), "business_time", sh.business_time,
				"description", sh.description, "address", sh.address, "contact", sh.contact, "moblie", sh.mobile, "tel", sh.tel,
				"body", sh.body, "category", sh.category, "category_name", c == null ? "" : c.name, "lat", coordinate(sh.lat), "lng", coordinate(sh.lng),
				"attachment", attachment);
	}

	// ---------------------------------------------------------------- articles and comments

	int articleComments(Article a) {
		int n = 0;
		for (Comment c : s.comments)
			if ("1".equals(c.category) && c.toId.equals(a.id))
				n++;
		return n;
	}

	Map<String, Object> articleInfo(Req r, Article a, String uid) {
		return m("content_id", a.id, "category_id", a.category, "title", a.title, "image", img(r, a.image), "count_comment",
				str(articleComments(a)), "count_agree", a.agree + a.agreed.size(), "is_agree", a.agreed.contains(uid) ? "1" : "0",
				"ctime", Store.time(a.ctime));
	}

	Object articles(Req r) {
		List<Object> list = new ArrayList<Object>();
		for (Article a : s.articles)
			if (r.s("category_id").isEmpty() || r.s("category_id").equals(a.category))
				list.add(articleInfo(r, a, r.s("user_id")));
		return paged("info", list, r, 10);
	}

	Object articleDetail(Req r) {
		Article a = s.article(r.s("content_id"));
		need(a != null, "文章不存在");
		Map<String, Object> d = articleInfo(r, a, r.s("userid"));
		d.put("body", a.body);
		d.put("count_transmit", str(a.transmit));
		d.put("is_favorite", s.favorites.contains(r.s("userid") + "|article|" + a.id) ? "1" : "0");
		return d;
	}

	/** A comment on an article, or (with replyTo) an answer to one of its comments. */
	Object addArticleComment(Req r, String replyTo) {
		User u = user(r);
		Article a = s.article(r.s("content_id"));
		need(a != null, "文章不存在");
		need(!r.s("body").isEmpty(), "评论内容不能为空");
		Comment to = replyTo == null ? null : comment(replyTo);
		need(replyTo == null || to != null, "评论不存在");
		Comment c = newComment(u, "1", a.id, r.s("body"));
		if (to != null)
			c.parentName = s.user(to.userid).nickname;
		return m("id", c.id);
	}

	Comment newComment(User u, String category, String toId, String body) {
		Comment c = new Comment();
		c.id = s.next();
		c.userid = u.userid;
		c.category = category;
		c.toId = toId;
		c.body = body;
		c.ctime = System.currentTimeMillis();
		s.comments.add(c);
		return c;
	}

	Comment comment(String id) {
		for (Comment c : s.comments)
			if (c.id.equals(id))
				return c;
		return null;
	}

	/** Comments of category "1" (articles) or "2" (goods) on one content, newest first. */
	List<Object> comments(String category, String toId, Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Comment c : s.comments)
			if (c.category.equals(category) && c.toId.equals(toId))
				out.add(0, comment(r, c));
		return out;
	}

	Map<String, Object> comment(Req r, Comment c) {
		User u = s.user(c.userid);
		String image = "", title = "", agree = "0";
		if ("1".equals(c.category)) {
			Article a = s.article(c.toId);
			image = a.image;
			title = a.title;
			agree = str(a.agree + a.agreed.size());
		} else {
			Goods g = s.goods(c.toId);
			image = g.images.get(0);
			title = g.name;
		}
		List<String> images = new ArrayList<String>();
		for (String i : c.images.isEmpty() ? new String[0] : c.images.split("\\|"))
			images.add(img(r, i));
		return m("id", c.id, "userid", c.userid, "nickname", u.nickname, "avatar", img(r, u.avatar), "body", c.body, "images",
				join(images), "image", img(r, image), "title", title, "content_id", c.toId, "parent_name", c.parentName, "count_agree", agree, "rank_base",
				str(c.rank), "order_num", c.orderNumber, "ctime", Store.time(c.ctime));
	}

	Object commentList(String category, String toId, Req r) {
		return paged("comment", comments(category, toId, r), r, 10);
	}

	Object myComments(Req r) {
		User u = user(r);
		String category = r.s("category_id").isEmpty() ? "2" : r.s("category_id");
		List<Object> out = new ArrayList<Object>();
		for (Comment c : s.comments)
			if (c.userid.equals(u.userid) && c.category.equals(category))
				out.add(0, comment(r, c));
		return paged("comment", out, r, 10);
	}

	Object deleteComment(Req r) {
		Comment c = comment(r.s("id"));
		need(c != null, "评论不存在");
		s.comments.remove(c);
		if ("2".equals(c.category)) {
			s.goods(c.toId).rankSum -= c.rank;
			s.goods(c.toId).rankCount--;
		}
		return null;
	}

	/** The review of a received order item, with the uploaded images (image1..imageN). */
	Object addGoodsComment(Req r) {
		User u = user(r);
		Order o = null;
		Item item = null;
		for (Order each : s.orders)
			for (Item i : each.items)
				if (i.id.equals(r.s("to_order_items_id")) && each.userid.equals(u.userid)) {
					o = each;
					item = i;
				}
		need(item != null, "订单商品不存在");
		need("4".equals(o.status) || "1".equals(o.status), "确认收货后才能评价");
		need(!item.commented, "该商品已评价");
		need(!r.s("body").isEmpty(), "请输入评价内容");
		Comment c = newComment(u, "2", item.goodsId, r.s("body"));
		c.orderNumber = o.number;
		c.rank = Math.max(1, Math.min(5, r.i("rank_base", 5)));
		List<String> images = new ArrayList<String>();
		for (String field : r.files.keySet())
			images.add(upload(r, field));
		c.images = join(images);
		Goods g = s.goods(item.goodsId);
		g.rankSum += c.rank;
		g.rankCount++;
		item.commented = true;
		boolean all = true;
		for (Item i : o.items)
			all &= i.commented;
		if (all)
			o.status = "1";
		return m("id", c.id);
	}

	// ---------------------------------------------------------------- addresses

	Address address(String id) {
		for (Address a : s.addresses)
			if (a.id.equals(id))
				return a;
		throw new Fail("收货地址不存在");
	}

	Address myAddress(Req r) {
		Address a = address(r.s("consignee_id"));
		need(a.userid.equals(user(r).userid), "收货地址不存在");
		return a;
	}

	Map<String, Object> address(Req r, Address a) {
		return m("consignee_id", a.id, "userid", a.userid, "title", a.title, "name", a.name, "mobile", a.mobile, "zipcode", a.zipcode,
				"region_name", a.region_name, "address", a.address, "is_default", a.isDefault ? "1" : "0");
	}

	List<Address> addresses(User u) {
		List<Address> out = new ArrayList<Address>();
		for (Address a : s.addresses)
			if (a.userid.equals(u.userid))
				out.add(a);
		return out;
	}

	Object saveAddress(Req r, Address a) {
		User u = user(r);
		need(!r.s("name").isEmpty() && !r.s("address").isEmpty(), "请填写收货人和详细地址");
		need(isPhone(r.s("mobile")), "请填写正确的手机号码");
		if (a == null) {
			a = new Address();
			a.id = s.next();
			a.userid = u.userid;
			a.zipcode = "";
			a.isDefault = addresses(u).isEmpty();
			s.addresses.add(a);
		}
		a.name = r.s("name");
		a.mobile = r.s("mobile");
		a.region_name = r.s("region_name");
		a.address = r.s("address");
		a.title = r.s("title");
		if (!r.s("zipcode").isEmpty())
			a.zipcode = r.s("zipcode");
		return m("consignee_id", a.id);
	}

	Object deleteAddress(Req r) {
		Address a = myAddress(r);
		s.addresses.remove(a);
		List<Address> left = addresses(s.user(a.userid));
		if (a.isDefault && !left.isEmpty())
			left.get(0).isDefault = true;
		return null;
	}

	Object setDefault(Req r) {
		Address a = myAddress(r);
		for (Address o : addresses(s.user(a.userid)))
			o.isDefault = o == a;
		return null;
	}

	Object addressList(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Address a : addresses(user(r)))
			out.add(address(r, a));
		return paged("info", out, r, 20);
	}

	Object defaultAddress(Req r) {
		for (Address a : addresses(user(r)))
			if (a.isDefault)
				return address(r, a);
		throw new Fail("您还没有设置收货地址");
	}

	// ---------------------------------------------------------------- cart

	/** The spec as the app sends it (JSON list of {id,name}), written the same way whatever its spacing. */
	static String spec(String json) {
		if (json.isEmpty())
			return "[]";
		try {
			JsonElement e = JsonParser.parseString(json);
			return e.isJsonArray() ? e.toString() : "[]";
		} catch (RuntimeException e) {
			throw new Fail("规格格式不正确");
		}
	}

	/** Checks that a goods can be bought now in that number. */
	void buyable(Goods g, int n) {
		need(g != null, "商品不存在");
		long now = System.currentTimeMillis();
		need(now >= g.start, "活动还未开始");
		need(now < g.end, "活动已结束");
		need(n > 0, "购买数量不能小于1");
		need(g.stock >= n, "库存不足");
	}

	CartLine line(Req r, User u) {
		for (CartLine c : s.cart)
			if (c.id.equals(r.s("cart_id")) && c.userid.equals(u.userid))
				return c;
		throw new Fail("购物车中没有该商品");
	}

	Object cartAdd(Req r) {
		User u = user(r);
		Goods g = s.goods(r.s("goods_id"));
		need(g == null || !"clound".equals(g.type), "云购商品不能加入购物车");
		String spec = spec(r.s("spec"));
		CartLine line = null;
		for (CartLine c : s.cart)
			if (c.userid.equals(u.userid) && c.goodsId.equals(r.s("goods_id")) && c.spec.equals(spec))
				line = c;
		int n = r.i("quantity", 1) + (line == null ? 0 : line.quantity);
		buyable(g, n);
		if (line == null) {
			line = new CartLine();
			line.id = s.next();
			line.userid = u.userid;
			line.goodsId = g.id;
			line.spec = spec;
			s.cart.add(line);
		}
		line.quantity = n;
		return m("cart_id", line.id);
	}

	Object cartEdit(Req r) {
		User u = user(r);
		String spec = spec(r.s("spec"));
		for (CartLine c : s.cart)
			if (c.userid.equals(u.userid) && c.goodsId.equals(r.s("goods_id")) && c.spec.equals(spec)) {
				need(r.i("quantity", 0) > 0, "购买数量不能小于1");
				need(s.goods(c.goodsId).stock >= r.i("quantity", 0), "库存不足");
				c.quantity = r.i("quantity", 0);
				return m("cart_id", c.id);
			}
		throw new Fail("购物车中没有该商品");
	}

	Object fastEdit(Req r) {
		CartLine c = line(r, user(r));
		int n = r.i("quantity", 0);
		need(n > 0, "购买数量不能小于1");
		need(s.goods(c.goodsId).stock >= n, "库存不足");
		c.quantity = n;
		return null;
	}

	Object cartDelete(Req r) {
		User u = user(r);
		List<String> ids = Arrays.asList(r.s("cart_ids").split(","));
		boolean any = false;
		for (Iterator<CartLine> it = s.cart.iterator(); it.hasNext();) {
			CartLine c = it.next();
			if (c.userid.equals(u.userid) && ids.contains(c.id)) {
				it.remove();
				any = true;
			}
		}
		need(any, "购物车中没有该商品");
		return null;
	}

	Object cartAll(Req r) {
		User u = user(r);
		List<Object> data = new ArrayList<Object>();
		double total = 0;
		long now = System.currentTimeMillis();
		for (CartLine c : s.cart)
			if (c.userid.equals(u.userid)) {
				Goods g = s.goods(c.goodsId);
				total += g.price * c.quantity;
				data.add(m("cart_id", c.id, "goods_id", g.id, "goods_type", g.type, "name", g.name, "image_default", img(r, g.images.get(0)),
						"price", money(g.price), "quantity", str(c.quantity), "stock", str(g.stock), "spec", new Gson().fromJson(c.spec, JsonArray.class),
						"withdrawn", now < g.start || now >= g.end ? "1" : "0", "lack", g.stock < c.quantity ? "1" : "0"));
			}
		return m("info", m("data", data, "totalnum", str(data.size()), "total_price", money(total)));
	}

	// ---------------------------------------------------------------- orders

	/** Makes an unpaid order of the given lines; stock (and points if asked) are taken at once. */
	Order newOrder(Req r, User u, List<Item> items, String deliveryKey, String integralKey) {
		boolean cloud = false;
		double total = 0;
		for (Item i : items) {
			Goods g = s.goods(i.goodsId);
			buyable(g, i.num);
			cloud |= "clound".equals(g.type);
			i.price = "clound".equals(g.type) ? SHARE_PRICE : g.price;
			total += i.price * i.num;
		}
		need(!cloud || items.size() == 1, "云购商品需单独下单");
		Order o = new Order();
		if (!r.s("consignee").isEmpty()) {
			Address a = address(r.s("consignee"));
			need(a.userid.equals(u.userid), "收货地址不存在");
			o.consigneeName = a.name;
			o.consigneeMobile = a.mobile;
			o.consigneeRegion = a.region_name;
			o.consigneeAddress = a.address;
		} else
			need(cloud, "请选择收货地址");
		o.id = s.next();
		o.number = orderNumber("", o.id);
		o.userid = u.userid;
		o.items = items;
		o.goodsAmount = total;
		o.deliveryTime = r.s(deliveryKey);
		o.urgent = r.s("is_urgent").isEmpty() ? "0" : r.s("is_urgent");
		o.ctime = System.currentTimeMillis();
		if (r.i(integralKey, 0) == 1 && !cloud) {
			o.usedPoints = (int) Math.min(u.integral, Math.floor(total * s.points_value) - 1); // something is left to pay
			o.coupon = (double) o.usedPoints / s.points_value;
			s.points(u, -o.usedPoints, "订单" + o.number + "抵扣");
		}
		for (Item i : items) {
			i.id = s.next();
			s.goods(i.goodsId).stock -= i.num;
		}
		s.orders.add(o);
		r.msg = "下单成功";
		return o;
	}

	static String orderNumber(String prefix, String id) {
		return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
	}

	Item item(String goodsId, String spec, int num) {
		Item i = new Item();
		i.goodsId = goodsId;
		i.spec = spec;
		i.num = num;
		return i;
	}

	Object fastCreate(Req r, String numKey) {
		User u = user(r);
		List<Item> items = new ArrayList<Item>();
		items.add(item(r.s("goods_id"), spec(r.s("spec")), r.i(numKey, 0)));
		return created(newOrder(r, u, items, r.f.containsKey("deliver_time") ? "deliver_time" : "delivery_time",
				r.f.containsKey("is_intergral") ? "is_intergral" : "is_integral"));
	}

	Object cartCreate(Req r) {
		User u = user(r);
		List<String> ids = Arrays.asList(r.s("cart_ids").split(","));
		List<Item> items = new ArrayList<Item>();
		List<CartLine> used = new ArrayList<CartLine>();
		for (CartLine c : s.cart)
			if (c.userid.equals(u.userid) && ids.contains(c.id)) {
				items.add(item(c.goodsId, c.spec, c.quantity));
				used.add(c);
			}
		need(!items.isEmpty(), "请选择要购买的商品");
		Order o = newOrder(r, u, items, "delivery_time", "is_integral");
		s.cart.removeAll(used);
		return created(o);
	}

	Object created(Order o) {
		return m("order_id", o.id, "order_number", o.number, "total_amount", money(o.goodsAmount - o.coupon));
	}

	Order myOrder(Req r) {
		Order o = s.order(s.orders, r.s("order_number"));
		need(o != null && o.userid.equals(user(r).userid), "订单不存在");
		return o;
	}

	/** Removes an order; an unpaid one gives back its stock and points. */
	void drop(Order o) {
		if ("0".equals(o.status)) {
			for (Item i : o.items)
				s.goods(i.goodsId).stock += i.num;
			s.points(s.user(o.userid), o.usedPoints, "订单" + o.number + "取消退还");
		}
		s.orders.remove(o);
	}

	Object cancel(Req r) {
		Order o = myOrder(r);
		need("0".equals(o.status), "订单已支付，不能取消");
		drop(o);
		return null;
	}

	Object deleteOrder(Req r) {
		drop(myOrder(r));
		return null;
	}

	Object orderList(Req r) {
		User u = user(r);
		int type = r.i("type", -1);
		List<Object> out = new ArrayList<Object>();
		for (Order o : s.orders)
			if (o.userid.equals(u.userid) && (type < 0 || o.status.equals(String.valueOf(type))))
				out.add(0, order(r, o));
		return r.f.containsKey("p") ? paged("info", out, r, 10) : m("totalnum", str(out.size()), "info", out);
	}

	Map<String, Object> order(Req r, Order o) {
		List<Object> items = new ArrayList<Object>();
		for (Item i : o.items) {
			Goods g = s.goods(i.goodsId);
			items.add(m("item_id", i.id, "goods_id", g.id, "goods_type", g.type, "goods_name", g.name, "goods_image",
					img(r, g.images.get(0)), "buy_price", money(i.price), "buy_num", str(i.num), "spec", i.spec, "is_comment",
					i.commented ? "1" : "0"));
		}
		return m("order_id", o.id, "order_number", o.number, "status", o.status, "goods_amount", money(o.goodsAmount),
				"coupon_amount", money(o.coupon), "integral", str(o.usedPoints), "total_amount", money(o.goodsAmount - o.coupon),
				"consignee_name", o.consigneeName, "consignee_mobile", o.consigneeMobile, "consignee_region_name", o.consigneeRegion,
				"consignee_address", o.consigneeAddress, "delivery_time", o.deliveryTime, "is_urgent", o.urgent, "ctime",
				Store.time(o.ctime), "items", items);
	}

	/** Moves a paid order on: 3 shipped (from 2), 4 received (from 2 or 3), 1 done (from 4). */
	Object statusOrder(Req r) {
		Order o = myOrder(r);
		String to = r.s("type"), from = o.status;
		need(!"0".equals(from), "订单尚未支付");
		need("3".equals(to) && "2".equals(from) || "4".equals(to) && ("2".equals(from) || "3".equals(from))
				|| "1".equals(to) && "4".equals(from), "订单状态不允许此操作");
		o.status = to;
		s.push(o.userid, "订单状态更新", "订单" + o.number + ("3".equals(to) ? "已发货" : "4".equals(to) ? "已确认收货" : "已完成"));
		return null;
	}

	Object cloudCodes(Req r) {
		Order o = myOrder(r);
		Goods g = s.goods(o.items.get(0).goodsId);
		need("clound".equals(g.type), "该订单不是云购订单");
		need(!"0".equals(o.status), "订单尚未支付");
		List<String> codes = new ArrayList<String>();
		for (Record rec : g.records)
			if (o.number.equals(rec.order))
				codes.addAll(rec.codes);
		List<Object> goods = new ArrayList<Object>();
		for (Goods other : s.goods)
			if ("clound".equals(other.type) && other != g && other.winner == null)
				goods.add(recommendInfo(r, other));
		return m("clouds", join(codes), "goods", goods);
	}

	/** The payment stand-in reported an order (or a phone recharge) paid. False if unknown. */
	synchronized boolean paid(String number, double fee) {
		Order o = s.order(s.orders, number);
		if (o == null) {
			Order p = s.order(s.recharges, number);
			if (p != null && "0".equals(p.status)) {
				p.status = "2";
				p.paidFee = fee;
			}
			return p != null;
		}
		if (!"0".equals(o.status))
			return true;
		User u = s.user(o.userid);
		o.paidFee = fee;
		o.status = "2";
		for (Item i : o.items) {
			Goods g = s.goods(i.goodsId);
			if ("clound".equals(g.type)) {
				Record rec = new Record();
				rec.userid = u.userid;
				rec.username = u.nickname;
				rec.avatar = u.avatar;
				rec.quantity = i.num;
				rec.ctime = System.currentTimeMillis();
				g.records.add(rec);
				rec.order = o.number;
				s.addCodes(g, rec);
				o.status = "1";
				if (g.buy_count >= g.total && g.winner == null) {
					s.draw(g, System.currentTimeMillis());
					if (!g.winner.record.userid.isEmpty())
						s.push(g.winner.record.userid, "云购揭晓", g.name + "已揭晓，幸运码" + g.winner.code);
					System.out.println("[yungou] " + g.name + " winner code " + g.winner.code + " (" + g.winner.record.username + ")");
				}
			} else
				g.buy_count += i.num;
		}
		s.points(u, earned(o.goodsAmount - o.coupon), "订单" + o.number + "消费赠送");
		s.push(u.userid, "支付成功", "订单" + o.number + "已支付" + money(fee) + "元");
		return true;
	}

	// ---------------------------------------------------------------- push, feedback

	Object pushList(Req r) {
		User u = user(r);
		List<News> list = new ArrayList<News>();
		for (News n : s.news)
			if (n.userid == null || n.userid.equals(u.userid))
				list.add(n);
		Collections.sort(list, new Comparator<News>() {
			public int compare(News a, News b) {
				return Long.compare(b.ctime, a.ctime);
			}
		});
		List<Object> out = new ArrayList<Object>();
		for (News n : list)
			out.add(news(n));
		Req pr = new Req();
		pr.f.put("p", r.s("page"));
		pr.f.put("psize", r.s("perpage"));
		return paged("list", out, pr, 10);
	}

	static Map<String, Object> news(News n) {
		return m("push_content_id", n.id, "title", n.title, "content", n.content, "ctime", Store.time(n.ctime));
	}

	Object pushOne(Req r) {
		for (News n : s.news)
			if (n.id.equals(r.s("push_content_id")))
				return news(n);
		throw new Fail("消息不存在");
	}

	Object feedback(Req r) {
		User u = user(r);
		need(!r.s("body").isEmpty(), "请输入留言内容");
		s.feedback.add(u.userid + ": " + r.s("body"));
		System.out.println("[feedback] " + u.phone + ": " + r.s("body"));
		r.msg = "感谢您的宝贵意见";
		return null;
	}

	// ---------------------------------------------------------------- phone recharge

	static String carrier(String phone) {
		String p3 = phone.substring(0, 3);
		if (p3.matches("13[0-2]|15[56]|18[56]|17[56]|145"))
			return "联通";
		if (p3.matches("133|153|18[019]|17[37]|199"))
			return "电信";
		return "移动";
	}

	/** A quote; a refusal is told in the data (retcode 11, err_msg) as the app reads it. */
	Object queryPrice(Req r) {
		String phone = r.s("phoneno"), value = r.s("pervalue");
		if (!isPhone(phone))
			return m("retcode", "11", "err_msg", "手机号码格式不正确", "game_area", "", "inprice", "");
		if (!Arrays.asList(PHONE_VALUES).contains(value))
			return m("retcode", "11", "err_msg", "不支持该充值面额", "game_area", "", "inprice", "");
		// The area is the same fixed province and city for every valid number, with only the
		// carrier part taken from the first three digits by carrier(). The cost is always 99.5% of
		// the face value, so "50" gives 49.75. No recharge provider is asked for a quote.
		return m("retcode", "1", "err_msg", "", "phoneno", phone, "pervalue", value, "game_area", "山西晋城" + carrier(phone),
				"inprice", money(Integer.parseInt(value) * 0.995));
	}

	Object queryPhone(Req r) {
		String phone = r.s("mobilenum");
		need(isPhone(phone), "手机号码格式不正确");
		// Province and city are fixed here for every number, not looked up. Only the company is
		// worked out, from the number's first three digits by carrier().
		return m("mobilenum", phone, "province", "山西", "city", "晋城", "company", carrier(phone));
	}

	Object rechargeOrder(Req r) {
		User u = user(r);
		need(isPhone(r.s("phone")), "请填写正确的手机号码");
		need(r.d("cardnum") > 0, "请选择充值金额");
		Order o = new Order();
		o.id = s.next();
		o.number = orderNumber("P", o.id);
		o.userid = u.userid;
		o.phone = r.s("phone");
		o.goodsAmount = r.d("cardnum");
		o.ctime = System.currentTimeMillis();
		s.recharges.add(o);
		return m("order_number", o.number, "order_id", o.id, "total_amount", money(o.goodsAmount));
	}

	Object recharge(Req r) {
		Order o = s.order(s.recharges, r.s("order_number"));
		need(o != null, "订单不存在");
		need(!"0".equals(o.status), "订单尚未支付");
		if (!o.recharged) {
			o.recharged = true;
			// No recharge reaches any phone company: "done" means only this console line and a
			// push message to the user. The recharged flag makes a repeated call give the same
			// reply without printing or pushing again.
			System.out.println("[recharge] " + o.phone + " +" + money(o.goodsAmount));
			s.push(o.userid, "话费充值", "已为" + o.phone + "充值" + money(o.goodsAmount) + "元");
		}
		r.msg = "话费充值已成功，请等待到账";
		return m("order_number", o.number, "phone", o.phone);
	}
}
