package com.velmenex.velmenexQ.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quavimex.android.utils.DesUtil;
import com.quavimex.android.utils.MD5Util;
import com.velmenex.velmenexQ.server.ApiServer.ApiError;
import com.velmenex.velmenexQ.server.ApiServer.Reply;
import com.velmenex.velmenexQ.server.ApiServer.Request;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The commerce part of the API stand-in, per user: orders, the balance ledger, the cart, purchases,
 * rewards and VIP membership. Orders come DES-encrypted in the form field "data" with the "token"
 * header the app computes over it (the older generation sends them as plain fields). Balance payments are
 * deducted here (1009 when short); WeChat Pay and
 * Alipay orders are paid only when the app confirms them after its payment SDK reported success.
 */
class Commerce {
    private static final int NOT_ENOUGH_BALANCE = 1009;
    private static final int RECHARGE = 0, COURSE = 1, SPEECHES = 2, VIP = 5;
    private static final int PAY_WECHAT = 1, PAY_ALI = 2, PAY_BALANCE = 3;

    /** What one user has: balance, orders (paid or not), cart, bought speeches and courses, membership. */
    private static class Wallet {
        double balance;
        final List<JSONObject> orders = new ArrayList<>();
        final Set<Integer> cart = new LinkedHashSet<>();
        final Set<Integer> speeches = new LinkedHashSet<>();
        final Set<Integer> courses = new LinkedHashSet<>();
        JSONObject vip;
    }

    private final ApiServer server;
    private final Map<String, Wallet> wallets = new HashMap<>();   // by user id
    private int nextOrder = 1;

    Commerce(ApiServer server) {
        this.server = server;
        server.route("userPay/userPay", request -> order(request, false));
        server.route("v2/cart/checkOut", request -> order(request, true));
        server.route("userPay/modifyOrder", this::confirm);
        server.route("userPay/getMyBalance", request -> wallet(request).balance);
        server.route("v2/cart/add", request -> {
            wallet(request).cart.add(server.find("speeches", request.intParam("id", 0), "微课不存在").getInteger("id"));
            return new JSONObject();
        });
        server.route("v2/cart/del", request -> {
            wallet(request).cart.remove(request.intParam("id", 0));
            return new JSONObject();
        });
        server.route("v2/cart/cartList", request -> {
            JSONArray out = new JSONArray();
            for (int id : wallet(request).cart) {
                out.add(server.find("speeches", id, ""));
            }
            return out;
        });
        server.route("userPay/alreadyBoughtList", request -> records(request, COURSE, SPEECHES, VIP));
        server.route("userPay/rechargeList", request -> records(request, RECHARGE));
        server.route("v3/userPay/myRewardList", request -> records(request, 3, 4));
        server.route("v7/member/getMemberInfo", request -> {
            JSONObject vip = wallet(request).vip;
            return vip != null ? vip : "";
        });
    }

    /** Whether the request's user (if any) has bought that speech, or that course when course is true. */
    synchronized boolean owns(Request request, boolean course, int id) {
        Wallet wallet;
        try {
            wallet = wallet(request);
        } catch (ApiError anonymous) {
            return false;
        }
        return (course ? wallet.courses : wallet.speeches).contains(id);
    }

    /** Whether the request's user holds a membership that has not ended. */
    synchronized boolean member(Request request) {
        try {
            JSONObject vip = wallet(request).vip;
            return vip != null && vip.getString("end_time").compareTo(now()) >= 0;
        } catch (ApiError anonymous) {
            return false;
        }
    }

    /** The ids of the speeches (or courses) the request's user has bought, the latest first. */
    synchronized List<Integer> bought(Request request, boolean course) {
        List<Integer> ids = new ArrayList<>(course ? wallet(request).courses : wallet(request).speeches);
        Collections.reverse(ids);
        return ids;
    }

    synchronized boolean inCart(Request request, int id) {
        try {
            return wallet(request).cart.contains(id);
        } catch (ApiError anonymous) {
            return false;
        }
    }

    /** userPay and checkOut: records an unpaid order at the catalogue's price; balance orders must be covered. */
    private synchronized Object order(Request request, boolean fromCart) {
        Wallet wallet = wallet(request);
        JSONObject order = decrypt(request);
        int type = order.getIntValue("type");
        String objid = order.getString("objid");
        double money = order.getDoubleValue("money");
        if (type == COURSE) {
            money = server.find("courses", Integer.parseInt(objid), "课程不存在").getDoubleValue("price");
        } else if (type == SPEECHES) {
            money = 0;
            for (String id : objid.split(",")) {
                if (fromCart && !wallet.cart.contains(Integer.valueOf(id))) {
                    throw new ApiError(ApiServer.FAIL, "购物车中没有该实务");
                }
                money += server.find("speeches", Integer.parseInt(id), "微课不存在").getDoubleValue("price");
            }
        } else if (type == VIP) {
            money = server.find("vipLevels", Integer.parseInt(objid), "会员等级不存在").getDoubleValue("price");
        }
        if (money <= 0) {
            throw new ApiError(ApiServer.FAIL, "订单金额错误");
        }
        int payType = order.getIntValue("payType");
        if (payType == PAY_BALANCE && wallet.balance < money) {
            throw new ApiError(NOT_ENOUGH_BALANCE, "余额不足");
        }
        String orderNo = "WT" + System.currentTimeMillis() + (nextOrder++);
        order.put("order_no", orderNo);
        order.put("money", money);
        order.put("paid", false);
        order.put("create_time", now());
        wallet.orders.add(order);

        JSONObject result = new JSONObject();
        result.put("order_no", orderNo);
        JSONObject extras = new JSONObject();
        if (payType == PAY_WECHAT) {
            JSONObject req = new JSONObject();
            // The WeChat Pay request here has a fixed appid and partnerid, uses the order number
            // as prepayid and signs with an MD5 of its own JSON. WeChat Pay works differently: the
            // prepayid is issued by WeChat's order API, and the sign is computed with the
            // merchant's API key.
            req.put("appid", "wx-stand-in");
            req.put("partnerid", "stand-in");
            req.put("prepayid", orderNo);
            req.put("package", "Sign=WXPay");
            req.put("noncestr", MD5Util.get32MD5String(orderNo));
            req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            req.put("sign", MD5Util.get32MD5String(req.toJSONString()));
            extras.put("resultThree", req);
        } else if (payType == PAY_ALI) {
            // The Alipay order string here is a plain, unsigned query of three fields. Alipay's
            // app payment differs: it takes an order string that carries the app id and is signed
            // with the merchant's private key.
            extras.put("resultThree", "out_trade_no=" + orderNo + "&total_amount=" + money + "&subject=" + order.getString("title"));
        }
        return new Reply(result, extras);
    }

    /** modifyOrder: pays the order (from the balance for a balance order) and grants what it bought. */
    private synchronized Object confirm(Request request) {
        Wallet wallet = wallet(request);
        String orderNo = decrypt(request).getString("orderNo");
        JSONObject order = null;
        for (JSONObject each : wallet.orders) {
            if (each.getString("order_no").equals(orderNo)) {
                order = each;
            }
        }
        if (order == null) {
            throw new ApiError(ApiServer.FAIL, "订单不存在");
        }
        if (order.getBooleanValue("paid")) {
            return new JSONObject();
        }
        double money = order.getDoubleValue("money");
        if (order.getIntValue("payType") == PAY_BALANCE) {
            if (wallet.balance < money) {
                throw new ApiError(NOT_ENOUGH_BALANCE, "余额不足");
            }
            wallet.balance -= money;
        }
        order.put("paid", true);
        order.put("pay_time", now());
        String objid = order.getString("objid");
        switch (order.getIntValue("type")) {
            case RECHARGE:
                wallet.balance += money;
                break;
            case COURSE:
                wallet.courses.add(Integer.valueOf(objid));
                break;
            case SPEECHES:
                for (String id : objid.split(",")) {
                    wallet.speeches.add(Integer.valueOf(id));
                    wallet.cart.remove(Integer.valueOf(id));
                }
                break;
            case VIP:
                JSONObject level = server.find("vipLevels", Integer.parseInt(objid), "");
                JSONObject vip = new JSONObject();
                vip.put("id", level.getIntValue("id"));
                vip.put("memberTypeId", level.getIntValue("id"));
                vip.put("status", 1);
                vip.put("start_time", now());
                vip.put("end_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new Date(System.currentTimeMillis() + level.getLongValue("days") * 86400000L)));
                wallet.vip = vip;
                break;
            default:
                break;
        }
        server.accounts.user(request).put("balance", wallet.balance); // what the user's refresh reads
        server.library.notice(server.accounts.user(request).getString("id"), 2, "订单通知", "您已成功支付：" + order.getString("title"));
        return new JSONObject();
    }

    /** The user's paid orders of those types, newest first, paged, as the payment records read them. */
    private synchronized JSONArray records(Request request, int... types) {
        JSONArray out = new JSONArray();
        for (JSONObject order : wallet(request).orders) {
            for (int type : types) {
                if (order.getBooleanValue("paid") && order.getIntValue("type") == type) {
                    JSONObject record = new JSONObject();
                    record.put("id", out.size() + 1);
                    record.put("type", type);
                    record.put("title", order.getString("title"));
                    record.put("price", String.format("%.2f", order.getDoubleValue("money")));
                    record.put("charge_sum", order.getDoubleValue("money"));
                    record.put("pay_type", String.valueOf(order.getIntValue("payType")));
                    record.put("create_time", order.getString("create_time"));
                    record.put("pay_time", order.getString("pay_time"));
                    out.add(0, record);
                }
            }
        }
        return Catalogue.page(out, request);
    }

    private Wallet wallet(Request request) {
        return wallets.computeIfAbsent(server.accounts.user(request).getString("id"), id -> new Wallet());
    }

    /**
     * The order JSON in "data", after checking the "token" header the app computes over it. The older
     * generation's PayManager posts the order's fields as a plain form instead; those are taken as they are.
     */
    private static JSONObject decrypt(Request request) {
        String data = request.param("data");
        if (data.isEmpty()) {
            return new JSONObject(new HashMap<String, Object>(request.params));
        }
        String token = MD5Util.get32MD5String(String.format("<SALT_PREFIX>%s<SALT_SUFFIX>", MD5Util.get32MD5String(data)));
        if (!token.equals(request.headers.get("token"))) {
            throw new ApiError(ApiServer.FAIL, "签名错误");
        }
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(DesUtil.DESKEY.getBytes(StandardCharsets.UTF_8))));
            return JSON.parseObject(new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new ApiError(ApiServer.FAIL, "订单数据错误");
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
