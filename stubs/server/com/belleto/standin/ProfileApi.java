// Stand-in for the app's server: the profile endpoints (profile, regions, hospitals, departments, titles, related hospitals).
package com.belleto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class ProfileApi {
    private static final String NOT_LOGGED_IN = "登录已失效，请重新登录";

    private final Store store;
    private final Seed seed;
    /** The next id (kid) of a related hospital row. */
    private int nextKid = 1;

    ProfileApi(Store store, Seed seed) {
        this.store = store;
        this.seed = seed;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put("/ccmedp/m/user/show", this::show);
        routes.put("/ccmedp/m/user/update", this::update);
        routes.put("/api/m/user/update", this::update);
        routes.put("/ccmedp/m/cascade/city", req -> Reply.ok("", children("regions", "pid", req.getInt("pid", -1))));
        routes.put("/ccmedp/m/cascade/hospital", req -> Reply.ok("", children("hospitals", "regionId", req.getInt("cid", -1))));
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
                user.status = 0;
            }
            if (user.identityType == 2) {
                user.status = 1;
            }
            user.isComplete = complete(user) ? 1 : 0;
            return Reply.ok("保存成功", userAll(user));
        }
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
     * token; provinceId, province, cityId, city, hospitalId, hospital, isDel, kid: kid 0 adds a row, another kid
     * changes that row, isDel 1 deletes it. data is the whole UserAll.
     */
    private Reply updateRegions(Req req) {
        User user = store.userByToken(req.get("token"));
        if (user == null) {
            return Reply.fail(1, NOT_LOGGED_IN);
        }
        String hospital = req.get("hospital", "").trim();
        int kid = req.getInt("kid", 0);
        int isDel = req.getInt("isDel", 0);
        synchronized (store) {
            JsonObject row = null;
            for (JsonObject r : user.regions) {
                if (r.get("kid").getAsInt() == kid) {
                    row = r;
                }
            }
            if (isDel == 1) {
                if (row != null) {
                    user.regions.remove(row);
                }
            } else {
                if (hospital.isEmpty() || hospital.equals("null")) {
                    return Reply.fail(1, "请填写医院");
                }
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("kid", nextKid++);
                    user.regions.add(row);
                }
                int hospitalId = req.getInt("hospitalId", 0);
                row.addProperty("provinceId", req.getInt("provinceId", 0));
                row.addProperty("province", req.get("province", ""));
                row.addProperty("cityId", req.getInt("cityId", 0));
                row.addProperty("city", req.get("city", ""));
                row.addProperty("hospitalId", hospitalId);
                row.addProperty("hospId", hospitalId);
                row.addProperty("hospital", hospital);
                row.addProperty("isDelete", 0);
            }
            user.isComplete = complete(user) ? 1 : 0;
            return Reply.ok("保存成功", userAll(user));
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

    private JsonObject find(String list, String key, int id) {
        JsonArray found = children(list, key, id);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }
}
