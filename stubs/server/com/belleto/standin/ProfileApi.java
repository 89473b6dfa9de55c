// Stand-in for the app's server: the profile endpoints (profile, avatar, regions, hospitals, departments, titles,
// related hospitals, the certificate review).
package com.belleto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class ProfileApi {
    private static final String NOT_LOGGED_IN = "登录已失效，请重新登录";

    private final Store store;
    private final Seed seed;
    /** The next id (kid) of a related hospital row. */
    private int nextKid = 1;
    /** Hospitals that users added (/m/user/addHospital), beside the seed's; each a HospitalBean object. */
    private final List<JsonObject> addedHospitals = new ArrayList<>();
    private int nextHospId = 10001;
    /** Uploaded avatars as PNG, by the name in their URL. */
    private final Map<String, byte[]> photos = new HashMap<>();
    private int nextPhoto = 1;

    ProfileApi(Store store, Seed seed) {
        this.store = store;
        this.seed = seed;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put("/ccmedp/m/user/show", this::show);
        routes.put("/ccmedp/m/user/update", this::update);
        routes.put("/api/m/user/update", this::update);
        routes.put("/ccmedp/m/cascade/city", req -> Reply.ok("", children("regions", "pid", req.getInt("pid", -1))));
        routes.put("/ccmedp/m/cascade/hospital", req -> Reply.ok("", hospitals(req.getInt("cid", -1))));
        routes.put("/ccmedp/m/user/addHospital", this::addHospital);
        routes.put("/ccmedp/m/up/photo", this::uploadPhoto);
        routes.put("/ccmedp/upload/photo", this::photo);
        routes.put("/ccmedp/m/cascade/dept", req -> Reply.ok("", children("departments", "parentId", req.getInt("pid", -1))));
        routes.put("/ccmedp/m/dict/zc", req -> Reply.ok("", seed.array("titles")));
        routes.put("/ccmedp/m/userRegion/getList", this::regions);
        routes.put("/ccmedp/m/userRegion/update", this::updateRegions);
    }

    /** token: data UserAll. */
    private Reply show(Req req) {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        synchronized (store) {
            return Reply.ok("", userAll(user));
        }
    }

    /**
     * token and any profile field: stores what is sent (names for the department and title ids), then data is the
     * whole UserAll. Sending a certificate puts the doctor's review back to pending.
     */
    private Reply update(Req req) {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        synchronized (store) {
            user.nickName = text(req, "nickName", user.nickName);
            user.userName = text(req, "userName", user.userName);
            user.userPhone = text(req, "userPhone", user.userPhone);
            user.userEmail = text(req, "userEmail", user.userEmail);
            user.userAddress = text(req, "userAddress", user.userAddress);
            user.userRemarks = text(req, "userRemarks", user.userRemarks);
            user.userCertIdt = text(req, "userCertIdt", user.userCertIdt);
            user.userDirection = text(req, "userDirection", user.userDirection);
            user.specialty = text(req, "specialty", user.specialty);
            user.userGender = req.getInt("userGender", user.userGender);
            user.identityType = req.getInt("identityType", user.identityType);
            user.provinceId = req.getInt("provinceId", user.provinceId);
            user.cityId = req.getInt("cityId", user.cityId);
            if (req.get("hospital") != null) {
                user.hospital = req.get("hospital").trim();
                user.hospitalId = req.getInt("hospitalId", 0);
            } else if (req.get("hospitalId") != null) {
                JsonObject hospital = hospital(req.getInt("hospitalId", 0));
                if (hospital == null) {
                    return Reply.fail(1, "医院不存在");
                }
                user.hospitalId = hospital.get("hospId").getAsInt();
                user.hospital = hospital.get("hospName").getAsString();
            }
            if (req.get("deptSub") != null) {
                user.deptSub = req.get("deptSub").trim();
                user.dept = user.deptSub;
            }
            if (req.get("deptSubId") != null) {
                JsonObject dept = find("departments", "descpId", req.getInt("deptSubId", 0));
                if (dept == null) {
                    return Reply.fail(1, "科室不存在");
                }
                user.deptId = req.getInt("deptId", dept.get("parentId").getAsInt());
                user.deptSubId = dept.get("descpId").getAsInt();
                user.deptSub = dept.get("descp").getAsString();
                user.dept = user.deptSub;
            }
            if (req.get("userPostion") != null) {
                user.userPostion = req.get("userPostion").trim();
            }
            if (req.get("userPostionId") != null) {
                JsonObject title = find("titles", "dictId", req.getInt("userPostionId", 0));
                if (title == null) {
                    return Reply.fail(1, "职称不存在");
                }
                user.userPostionId = title.get("dictId").getAsInt();
                user.userPostion = title.get("value").getAsString();
            }
            if (req.get("certificate") != null && !req.get("certificate").equals(user.certificate)) {
                user.certificate = req.get("certificate").trim();
                user.status = review(user.certificate);
            }
            if (user.identityType == 2) {
                user.status = 1;
            }
            user.isComplete = complete(user) ? 1 : 0;
            return Reply.ok("保存成功", userAll(user));
        }
    }

    /**
     * The review of a practising-certificate code (sent Base64): one that is not 15 digits fails (2), one found in
     * the register of licences is approved (1), any other waits for a reviewer (0).
     */
    private int review(String certificate) {
        String code;
        try {
            code = new String(Base64.getMimeDecoder().decode(certificate), java.nio.charset.StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return 2;
        }
        if (!code.matches("\\d{15}")) {
            return 2;
        }
        for (JsonElement licence : seed.array("licences")) {
            if (licence.getAsString().equals(code)) {
                return 1;
            }
        }
        return 0;
    }

    /** token, regionId (a city), hospital (a name): adds the hospital to that city, or finds it there; data HospitalBean. */
    private Reply addHospital(Req req) {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        String name = req.get("hospital", "").trim();
        int regionId = req.getInt("regionId", -1);
        if (name.isEmpty()) {
            return Reply.fail(1, "医院名称不能为空");
        }
        if (find("regions", "regionId", regionId) == null || children("regions", "pid", regionId).size() > 0) {
            return Reply.fail(1, "请选择城市");
        }
        synchronized (store) {
            for (JsonElement e : hospitals(regionId)) {
                if (e.getAsJsonObject().get("hospName").getAsString().equals(name)) {
                    return Reply.ok("", e);
                }
            }
            JsonObject hospital = new JsonObject();
            hospital.addProperty("hospId", nextHospId++);
            hospital.addProperty("regionId", regionId);
            hospital.addProperty("hospName", name);
            addedHospitals.add(hospital);
            return Reply.ok("添加成功", hospital.deepCopy());
        }
    }

    /** token, imgStr (the image file in Base64): stores it as the user's avatar; data {userPhotoPath}. */
    private Reply uploadPhoto(Req req) throws Exception {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(req.get("imgStr", ""))));
        } catch (IllegalArgumentException e) {
            image = null;
        }
        if (image == null) {
            return Reply.fail(1, "图片格式有误");
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        JsonObject data = new JsonObject();
        synchronized (store) {
            String name = user.userId + "_" + nextPhoto++ + ".png";
            photos.put(name, png.toByteArray());
            user.userPhotoPath = "http://api.medcourse.example/ccmedp/upload/photo?name=" + name;
            data.addProperty("userPhotoPath", user.userPhotoPath);
        }
        return Reply.ok("上传成功", data);
    }

    /** name: an uploaded avatar. */
    private Reply photo(Req req) {
        byte[] png;
        synchronized (store) {
            png = photos.get(req.get("name", ""));
        }
        return png == null ? Reply.notFound(req.path) : Reply.png(png);
    }

    /** token: data [RelationHospitalBean], the rows not deleted. */
    private Reply regions(Req req) {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (JsonObject row : user.regions) {
                list.add(row.deepCopy());
            }
        }
        return Reply.ok("", list);
    }

    /**
     * token and one or more rows, each parameter repeated once per row in the same order: provinceId, province,
     * cityId, city, hospitalId, hospital, isDel, kid. kid 0 adds a row, another kid changes that row, isDel 1
     * deletes it. Nothing is stored when a kept row has no hospital. data is the whole UserAll.
     */
    private Reply updateRegions(Req req) {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        List<String> hospitals = req.all("hospital");
        List<String> kids = req.all("kid");
        int rows = Math.max(hospitals.size(), kids.size());
        for (int i = 0; i < rows; i++) {
            String hospital = value(hospitals, i).trim();
            if (number(req.all("isDel"), i) != 1 && (hospital.isEmpty() || hospital.equals("null"))) {
                return Reply.fail(1, "请填写医院");
            }
        }
        synchronized (store) {
            for (int i = 0; i < rows; i++) {
                int kid = number(kids, i);
                JsonObject row = null;
                for (JsonObject r : user.regions) {
                    if (r.get("kid").getAsInt() == kid) {
                        row = r;
                    }
                }
                if (number(req.all("isDel"), i) == 1) {
                    if (row != null) {
                        user.regions.remove(row);
                    }
                    continue;
                }
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("kid", nextKid++);
                    user.regions.add(row);
                }
                int hospitalId = number(req.all("hospitalId"), i);
                row.addProperty("provinceId", number(req.all("provinceId"), i));
                row.addProperty("province", value(req.all("province"), i));
                row.addProperty("cityId", number(req.all("cityId"), i));
                row.addProperty("city", value(req.all("city"), i));
                row.addProperty("hospitalId", hospitalId);
                row.addProperty("hospId", hospitalId);
                row.addProperty("hospital", value(hospitals, i).trim());
                row.addProperty("isDelete", 0);
            }
            user.isComplete = complete(user) ? 1 : 0;
            return Reply.ok("保存成功", userAll(user));
        }
    }

    /** The i-th value of a repeated parameter, or "" when it has fewer. */
    private static String value(List<String> values, int i) {
        return i < values.size() ? values.get(i) : "";
    }

    /** The i-th value as an int, or 0 when missing or not a number. */
    private static int number(List<String> values, int i) {
        try {
            return Integer.parseInt(value(values, i).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The UserAll the app reads (call with the store's lock held). */
    static JsonObject userAll(User user) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", user.userId);
        o.addProperty("userName", user.userName);
        o.addProperty("nickName", user.nickName);
        o.addProperty("userPhotoPath", user.userPhotoPath);
        o.addProperty("userGender", String.valueOf(user.userGender));
        o.addProperty("userPhone", user.userPhone);
        o.addProperty("userEmail", user.userEmail);
        o.addProperty("userAddress", user.userAddress);
        o.addProperty("userCertIdt", user.userCertIdt);
        o.addProperty("certificate", user.certificate);
        o.addProperty("userRemarks", user.userRemarks);
        o.addProperty("userDirection", user.userDirection);
        o.addProperty("specialty", user.specialty);
        o.addProperty("hospital", user.hospital);
        o.addProperty("hospitalId", user.hospitalId);
        o.addProperty("provinceId", user.provinceId);
        o.addProperty("cityId", user.cityId);
        o.addProperty("dept", user.dept);
        o.addProperty("deptId", user.deptId);
        o.addProperty("deptSub", user.deptSub);
        o.addProperty("deptSubId", user.deptSubId);
        o.addProperty("userPostion", user.userPostion);
        o.addProperty("userPostionId", user.userPostionId);
        o.addProperty("identityType", user.identityType);
        o.addProperty("status", user.status);
        o.addProperty("isComplete", user.isComplete);
        o.addProperty("relationHospitalCount", user.regions.size());
        return o;
    }

    /** A doctor needs name, hospital, department, title and certificate; a student name, phone and a related hospital. */
    private static boolean complete(User user) {
        if (user.identityType == 1) {
            return !user.userName.isEmpty() && !user.hospital.isEmpty() && !user.deptSub.isEmpty()
                    && !user.userPostion.isEmpty() && !user.certificate.isEmpty();
        }
        if (user.identityType == 2) {
            return !user.userName.isEmpty() && !user.userPhone.isEmpty() && !user.regions.isEmpty();
        }
        return false;
    }

    /** The new value of a text field when sent, else the old one. */
    private static String text(Req req, String name, String old) {
        String v = req.get(name);
        return v == null ? old : v.trim();
    }

    /** The entries of a seed list whose key equals id. */
    private JsonArray children(String list, String key, int id) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.array(list)) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) {
                out.add(e);
            }
        }
        return out;
    }

    /** The hospitals of a city: the seed's, then those users added. */
    private JsonArray hospitals(int regionId) {
        JsonArray out = children("hospitals", "regionId", regionId);
        synchronized (store) {
            for (JsonObject h : addedHospitals) {
                if (h.get("regionId").getAsInt() == regionId) {
                    out.add(h.deepCopy());
                }
            }
        }
        return out;
    }

    /** A hospital by id (seed or added), or null. */
    private JsonObject hospital(int hospId) {
        JsonObject found = find("hospitals", "hospId", hospId);
        synchronized (store) {
            for (JsonObject h : addedHospitals) {
                if (found == null && h.get("hospId").getAsInt() == hospId) {
                    found = h.deepCopy();
                }
            }
        }
        return found;
    }

    private JsonObject find(String list, String key, int id) {
        JsonArray found = children(list, key, id);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }
}
