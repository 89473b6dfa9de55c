/*
 * Turns JSON reply text from a server into typed response objects, with one static method for each
 * kind of reply. Nearly every method follows the same path. It returns null for null or blank
 * input, parses the text with org.json and copies the top-level "msg" and "result". Only when
 * result is 0 does it read "data" and bind it to a bean or bean list with fastjson. A non-zero
 * result usually yields an empty bean or empty list rather than null, so callers must check
 * getResult to tell success from failure. Exceptions are printed rather than rethrown, and the
 * method returns whatever it had built, which is null when the text is not valid JSON.
 */
package com.belleto.manager;

import com.alibaba.fastjson.JSON;
import com.belleto.bean.AnsListBean;
import com.belleto.bean.BlogsPraiseData;
import com.belleto.bean.Cases;
import com.belleto.bean.CityInfo;
import com.belleto.bean.CollectData;
import com.belleto.bean.CommentData;
import com.belleto.bean.CopsDocumentBean;
import com.belleto.bean.CopsDocumentCurrentBean;
import com.belleto.bean.CopsLearn;
import com.belleto.bean.CopsListBean;
import com.belleto.bean.CopsMsgBean;
import com.belleto.bean.CopsUserDetailInfo;
import com.belleto.bean.Credits;
import com.belleto.bean.DepartmentInfo;
import com.belleto.bean.Dicts;
import com.belleto.bean.Fans;
import com.belleto.bean.HospitalBean;
import com.belleto.bean.JourCategory;
import com.belleto.bean.LivePublish;
import com.belleto.bean.MemberData;
import com.belleto.bean.Mine;
import com.belleto.bean.MyBlogsData;
import com.belleto.bean.PiCategory;
import com.belleto.bean.PiLearn;
import com.belleto.bean.ProjectData;
import com.belleto.bean.ProjectData2;
import com.belleto.bean.Qikan;
import com.belleto.bean.QikanDetail;
import com.belleto.bean.SearchHotword;
import com.belleto.bean.StudyDetail;
import com.belleto.bean.SupportData;
import com.belleto.bean.UploadImg;
import com.belleto.bean.UserAll;
import com.belleto.bean.UserBingliData;
import com.belleto.bean.UserHead;
import com.belleto.bean.UserInfo;
import com.belleto.bean.WendaBean;
import com.belleto.model.response.ResponseAddHospitalBean;
import com.belleto.model.response.ResponseAnsList;
import com.belleto.model.response.ResponseBase;
import com.belleto.model.response.ResponseCases;
import com.belleto.model.response.ResponseCityInfo;
import com.belleto.model.response.ResponseCollect;
import com.belleto.model.response.ResponseComment;
import com.belleto.model.response.ResponseCopsDocumentCurrentBean;
import com.belleto.model.response.ResponseCopsDocumentList;
import com.belleto.model.response.ResponseCopsLearn;
import com.belleto.model.response.ResponseCopsList;
import com.belleto.model.response.ResponseCopsReadMsg;
import com.belleto.model.response.ResponseCopsUserList;
import com.belleto.model.response.ResponseCopsUserListDetaile;
import com.belleto.model.response.ResponseCredits;
import com.belleto.model.response.ResponseDepartmentInfo;
import com.belleto.model.response.ResponseDict;
import com.belleto.model.response.ResponseFans;
import com.belleto.model.response.ResponseHospitalBean;
import com.belleto.model.response.ResponseHotWord;
import com.belleto.model.response.ResponseJourCategory;
import com.belleto.model.response.ResponseKejianup;
import com.belleto.model.response.ResponseLive;
import com.belleto.model.response.ResponseLogin;
import com.belleto.model.response.ResponseMemberList;
import com.belleto.model.response.ResponseMine;
import com.belleto.model.response.ResponseMyBingliDetaisTitle;
import com.belleto.model.response.ResponseMyBlogs;
import com.belleto.model.response.ResponseMyBlogsComment;
import com.belleto.model.response.ResponseMyBlogsDetaisTitle;
import com.belleto.model.response.ResponseMyBlogsPraise;
import com.belleto.model.response.ResponsePiCategoty;
import com.belleto.model.response.ResponsePiLearn;
import com.belleto.model.response.ResponseProject;
import com.belleto.model.response.ResponseProject2;
import com.belleto.model.response.ResponseQikan;
import com.belleto.model.response.ResponseQikanDetail;
import com.belleto.model.response.ResponseStudyDetail;
import com.belleto.model.response.ResponseSupport;
import com.belleto.model.response.ResponseUploadImg;
import com.belleto.model.response.ResponseUserAll;
import com.belleto.model.response.ResponseUserBingli;
import com.belleto.model.response.ResponseUserHead;
import com.belleto.model.response.ResponseVerf;
import com.belleto.model.response.ResponseWendaDetail;
import com.belleto.model.response.ResponseWendaList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static parsers live here, with a single static string field. No parser reads another's
 * output, so callers may use them in any order.
 */
public class JsonUtil {
    /**
     * 根据返回的json数据转换为userinfo
     */
    public static ResponseLogin getUserInfoResult(String userInfoResult) {
        // Because the text is trimmed before the length check, input such as "   " returns null
        // exactly as null does. Every parser below opens with this same guard, so null from any of
        // them means blank or unparseable input, never a server error code.
        if (userInfoResult == null || userInfoResult.trim().length() == 0) {
            return null;
        }
        // Declared before the try so that an object built before a later exception is still
        // returned. If the JSONObject constructor rejects text such as "abc", nothing is assigned
        // and the method returns null.
        ResponseLogin responseLogin = null;
        try {
            JSONObject jsonObject = new JSONObject(userInfoResult);
            responseLogin = new ResponseLogin();
            // optString gives "" and optInt gives 0 when the key is absent. A reply like
            // {"msg":"ok"} with no "result" is therefore read as result 0 and treated as success.
            responseLogin.setMsg(jsonObject.optString("msg"));
            responseLogin.setResult(jsonObject.optInt("result"));
            UserInfo userInfo;
            // Zero is the only success code checked. For example,
            // {"result":0,"msg":"ok","data":{...}} binds the data object, while
            // {"result":3,"msg":"no"} gets an empty UserInfo, so getData is non-null either way.
            if (responseLogin.getResult() == 0) {
                // getJSONObject throws when "data" is absent or is not an object. The catch then
                // leaves responseLogin holding msg and result but no data. The object is turned
                // back into text because fastjson binds from a string, not from an org.json
                // object.
                String data = jsonObject.getJSONObject("data").toString();
                userInfo = JSON.parseObject(data, UserInfo.class);
                // Stores the exact text of the data object on the bean, so the bean carries both
                // the bound fields and the raw JSON they came from.
                userInfo.setJsonData(data);
            } else {
                userInfo = new UserInfo();
            }
            responseLogin.setData(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseLogin;
    }

    /**
     * Reads only the status pair; any "data" member is ignored. The result is null for blank or
     * non-JSON input, otherwise a ResponseBase whose msg and result come straight from the top
     * level.
     */
    public static ResponseBase getRegistCode(String registResult) {
        if ((registResult == null) || (registResult.trim().length() == 0)) {
            return null;
        }

        ResponseBase responseBase = null;
        try {
            JSONObject jsonObject = new JSONObject(registResult);
            responseBase = new ResponseBase();
            responseBase.setMsg(jsonObject.optString("msg"));
            responseBase.setResult(jsonObject.optInt("result"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBase;
    }

    /**
     * The same status-only parsing as getRegistCode. The parameter name has no bearing on which
     * keys are read.
     */
    public static ResponseBase getCasesCollection(String regitInfo) {
        if (regitInfo == null || regitInfo.trim().length() == 0) {
            return null;
        }

        ResponseBase responseBase = null;
        try {
            JSONObject jsonObject = new JSONObject(regitInfo);
            responseBase = new ResponseBase();
            responseBase.setMsg(jsonObject.optString("msg"));
            responseBase.setResult(jsonObject.optInt("result"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBase;
    }

    /**
     * Single-object reply: on result 0 the "data" object is bound to Mine, otherwise a fresh Mine
     * is set. Whenever the method finishes without an exception, getData is therefore non-null.
     */
    public static ResponseMine getMineInfo(String mineInfo) {
        if (mineInfo == null || mineInfo.trim().length() == 0) {
            return null;
        }

        ResponseMine responseMine = null;
        try {
            JSONObject jsonObject = new JSONObject(mineInfo);
            responseMine = new ResponseMine();
            responseMine.setMsg(jsonObject.optString("msg"));
            responseMine.setResult(jsonObject.optInt("result"));
            Mine mine;
            if (responseMine.getResult() == 0) {
                String data = jsonObject.getJSONObject("data").toString();
                mine = JSON.parseObject(data, Mine.class);
            } else {
                mine = new Mine();
            }
            responseMine.setData(mine);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseMine;
    }

    /**
     * Unlike the other list parsers, this one builds each PiCategory by hand with opt getters
     * instead of fastjson. A missing field becomes 0 or "" rather than making the binding fail.
     */
    public static ResponsePiCategoty getPiCategory(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }

        // infos is handed to the response only inside the success branch. For a non-zero result
        // setData is never called, so data stays whatever ResponsePiCategoty starts with.
        ResponsePiCategoty mResult = null;
        ArrayList<PiCategory> infos = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponsePiCategoty();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));

            if (mResult.getResult() == 0) {
                JSONArray data = jsonObject.getJSONArray("data");

                // The loop keeps the server's array order. An element that is not an object makes
                // getJSONObject throw, which aborts the loop and skips setData, so no partial list
                // is kept.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonObject1 = data.getJSONObject(i);
                    PiCategory info = new PiCategory();
                    // Example: {"dictId":5,"remark":"r","type":"t","value":"v"} becomes a
                    // PiCategory with dictId 5 and the three strings. The same element without
                    // dictId gets dictId 0.
                    info.setDictId(jsonObject1.optInt("dictId"));
                    info.setRemark(jsonObject1.optString("remark"));
                    info.setType(jsonObject1.optString("type"));
                    info.setValue(jsonObject1.optString("value"));

                    infos.add(info);
                }
                mResult.setData(infos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * A list reply bound with fastjson. On result 0 the text of the "data" array goes to
     * parseArray; otherwise an empty list is set, so a failure reply never yields a null list.
     */
    public static ResponsePiLearn getPiLearn(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }

        ResponsePiLearn mResult = null;
        ArrayList<PiLearn> mInfos = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponsePiLearn();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));
            ArrayList infos;
            if (mResult.getResult() == 0) {
                // getJSONArray throws when "data" is missing or holds an object instead of an
                // array. That skips setData, and the caller sees result 0 with no list attached.
                String data = jsonObject.getJSONArray("data").toString();
                // The raw cast depends on parseArray returning an ArrayList. If the list were
                // another type, the ClassCastException would land in the catch below and data
                // would stay unset.
                infos = (ArrayList) JSON.parseArray(data, PiLearn.class);
            } else {
                infos = new ArrayList();
            }
            mResult.setData(infos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * 粉丝
     */
    public static ResponseFans getFans(String szjson) {
        // Fans list: the same shape as getPiLearn. Example: {"result":0,"data":[]} gives an empty
        // list with result 0, and only getResult separates this from a failure reply, which also
        // carries an empty list.
        if ((szjson == null) || (szjson.trim().length() == 0)) {
            return null;
        }

        ResponseFans mResult = null;
        ArrayList<Fans> mInfos = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseFans();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));
            ArrayList infos;
            if (mResult.getResult() == 0) {
                String data = jsonObject.getJSONArray("data").toString();
                infos = (ArrayList) JSON.parseArray(data, Fans.class);
            } else {
                infos = new ArrayList();
            }
            mResult.setData(infos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * Binds each element to CommentData. getBlogsCommentList binds the same element type but wraps
     * it in a different response class, so the two cannot be swapped without changing the caller's
     * expected type.
     */
    public static ResponseComment getComment(String szjson) {
        if ((szjson == null) || (szjson.trim().length() == 0)) {
            return null;
        }

        ResponseComment mResult = null;
        ArrayList<CommentData> mInfos = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseComment();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));
            ArrayList infos;
            if (mResult.getResult() == 0) {
                String data = jsonObject.getJSONArray("data").toString();
                // Each array element is bound by fastjson to CommentData. If an element does not
                // fit the bean, the exception skips setData for the whole list.
                infos = (ArrayList) JSON.parseArray(data, CommentData.class);
            } else {
                infos = new ArrayList();
            }
            mResult.setData(infos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * Support list reply with the same status-then-data order. The data list is set only after msg
     * and result, so a binding failure still leaves the status readable.
     */
    public static ResponseSupport getSupport(String szjson) {
        if ((szjson == null) || (szjson.trim().length() == 0)) {
            return null;
        }

        ResponseSupport mResult = null;
        ArrayList<SupportData> mInfos = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseSupport();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));
            ArrayList infos;
            if (mResult.getResult() == 0) {
                String data = jsonObject.getJSONArray("data").toString();
                infos = (ArrayList) JSON.parseArray(data, SupportData.class);
            } else {
                infos = new ArrayList();
            }
            mResult.setData(infos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * infos has an element type, but the raw cast means the compiler cannot check it. The real
     * element type comes only from the Credits.class argument given to parseArray.
     */
    public static ResponseCredits getCredits(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }

        ResponseCredits mResult = null;
        ArrayList<Credits> mInfos = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseCredits();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));
            ArrayList<Credits> infos;
            if (mResult.getResult() == 0) {
                String data = jsonObject.getJSONArray("data").toString();
                infos = (ArrayList) JSON.parseArray(data, Credits.class);
            } else {
                infos = new ArrayList();
            }
            mResult.setData(infos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * 当前用户收藏的
     */
    public static ResponseCollect getCollection(String szjson) {
        // Collection list for the current reply: result 0 binds "data" to CollectData entries, and
        // any other result yields an empty list.
        if ((szjson == null) || (szjson.trim().length() == 0)) {
            return null;
        }

        ResponseCollect mResult = null;
        ArrayList<CollectData> mInfos = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseCollect();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));
            ArrayList infos;
            if (mResult.getResult() == 0) {
                String data = jsonObject.getJSONArray("data").toString();
                infos = (ArrayList) JSON.parseArray(data, CollectData.class);
            } else {
                infos = new ArrayList();
            }
            mResult.setData(infos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * Binds each array element to Cases. When result is 0 but "data" is missing, the response
     * keeps msg and result with no list, whereas a non-zero result always gets an empty list.
     */
    public static ResponseCases getCasesList(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }

        ResponseCases responseCases = null;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            responseCases = new ResponseCases();
            responseCases.setMsg(jsonObject.optString("msg"));
            responseCases.setResult(jsonObject.optInt("result"));
            ArrayList infos;
            if (responseCases.getResult() == 0) {
                String data = jsonObject.getJSONArray("data").toString();

                infos = (ArrayList) JSON.parseArray(data, Cases.class);
            } else {
                infos = new ArrayList();
            }
            responseCases.setData(infos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseCases;
    }

    /**
     * Hot-word list: the "data" array is bound to SearchHotword entries, so the list keeps the
     * element order sent by the server.
     */
    public static ResponseHotWord getHotWords(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }

        ResponseHotWord responseHotWord = null;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            responseHotWord = new ResponseHotWord();
            responseHotWord.setMsg(jsonObject.optString("msg"));
            responseHotWord.setResult(jsonObject.optInt("result"));
            ArrayList infos;
            if (responseHotWord.getResult() == 0) {
                String data = jsonObject.getJSONArray("data").toString();
                infos = (ArrayList) JSON.parseArray(data, SearchHotword.class);
            } else {
                infos = new ArrayList();
            }
            responseHotWord.setData(infos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseHotWord;
    }

    /**
     * Reads "data" as one object bound to ProjectData, not as an array. If the server sends an
     * array there, getJSONObject throws and the response is returned without data.
     */
    public static ResponseProject getBanner(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }

        ResponseProject responseCases = null;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            responseCases = new ResponseProject();
            responseCases.setMsg(jsonObject.optString("msg"));
            responseCases.setResult(jsonObject.optInt("result"));
            ProjectData projectData;
            if (responseCases.getResult() == 0) {
                String data = jsonObject.getJSONObject("data").toString();

                projectData = JSON.parseObject(data, ProjectData.class);
            } else {
                projectData = new ProjectData();
            }
            responseCases.setData(projectData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseCases;
    }

    /**
     * Single-object reply bound to ProjectData2. A non-zero result yields an empty ProjectData2,
     * whose fields hold whatever defaults that class gives them.
     */
    public static ResponseProject2 getProjectList(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }

        ResponseProject2 mResult = null;
        ProjectData2 mProjectData;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseProject2();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));


            if (mResult.getResult() == 0) {
                String data = jsonObject.getJSONObject("data").toString();
                mProjectData = JSON.parseObject(data, ProjectData2.class);
            } else {
                mProjectData = new ProjectData2();
            }
            mResult.setData(mProjectData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * 获取用户信息
     */
    public static ResponseUserHead getUserHead(String szjson) {
        // User information arrives as one "data" object bound to UserHead. On failure codes an
        // empty UserHead is set, so callers reading its fields get defaults rather than a
        // NullPointerException.
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }

        ResponseUserHead mResult = null;
        UserHead mUserData;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseUserHead();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));

            if (mResult.getResult() == 0) {
                String data = jsonObject.getJSONObject("data").toString();

                mUserData = JSON.parseObject(data, UserHead.class);
            } else {
                mUserData = new UserHead();
            }
            mResult.setData(mUserData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * Same single-object path as getUserHead, but bound to UserAll and wrapped in ResponseUserAll.
     */
    public static ResponseUserAll getUserAll(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }

        ResponseUserAll mResult = null;
        UserAll mUserData;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseUserAll();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));

            if (mResult.getResult() == 0) {
                String data = jsonObject.getJSONObject("data").toString();

                mUserData = JSON.parseObject(data, UserAll.class);
            } else {
                mUserData = new UserAll();
            }
            mResult.setData(mUserData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * Upload replies carry an object in "data" bound to UploadImg. On a non-zero result an empty
     * UploadImg is set, so a failed upload still yields a non-null bean with default fields.
     */
    public static ResponseUploadImg getUploadImg(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }

        ResponseUploadImg mResult = null;
        UploadImg mUserData;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseUploadImg();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));

            if (mResult.getResult() == 0) {
                String data = jsonObject.getJSONObject("data").toString();

                mUserData = JSON.parseObject(data, UploadImg.class);
            } else {
                mUserData = new UploadImg();
            }
            mResult.setData(mUserData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * 获取科室信息
     */
    public static ResponseDepartmentInfo getDepartmentInfo(String szjson) {
        // Department list: "data" must be an array. The diamond-typed empty list on failure has
        // the same effect as the raw lists used elsewhere.
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }

        ResponseDepartmentInfo mResult = null;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseDepartmentInfo();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));
            ArrayList<DepartmentInfo> infos;
            if (mResult.getResult() == 0) {
                String data = jsonObject.getJSONArray("data").toString();

                infos = (ArrayList) JSON.parseArray(data, DepartmentInfo.class);
            } else {
                infos = new ArrayList<>();
            }
            mResult.setData(infos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * City list bound to CityInfo. It follows the same order of steps, and a missing "data" on
     * success leaves the list unset.
     */
    public static ResponseCityInfo getCityInfo(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }

        ResponseCityInfo mResult = null;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseCityInfo();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));
            ArrayList<CityInfo> infos;
            if (mResult.getResult() == 0) {
                String data = jsonObject.getJSONArray("data").toString();

                infos = (ArrayList) JSON.parseArray(data, CityInfo.class);
            } else {
                infos = new ArrayList<>();
            }
            mResult.setData(infos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * Reads "data" as an array of HospitalBean. getAddHospitalInfo reads the same bean type but
     * expects a single object, so the shape of "data" decides which parser fits a reply.
     */
    public static ResponseHospitalBean getHospitalInfo(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }

        ResponseHospitalBean mResult = null;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseHospitalBean();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));
            ArrayList<HospitalBean> infos;
            if (mResult.getResult() == 0) {
                String data = jsonObject.getJSONArray("data").toString();

                infos = (ArrayList) JSON.parseArray(data, HospitalBean.class);
            } else {
                infos = new ArrayList<>();
            }
            mResult.setData(infos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * Single HospitalBean from the "data" object. Passing a list reply here makes getJSONObject
     * throw, and the caller gets msg and result with no data.
     */
    public static ResponseAddHospitalBean getAddHospitalInfo(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }

        ResponseAddHospitalBean mResult = null;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseAddHospitalBean();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));
            HospitalBean mHospitalData;
            if (mResult.getResult() == 0) {
                String data = jsonObject.getJSONObject("data").toString();

                mHospitalData = JSON.parseObject(data, HospitalBean.class);
            } else {
                mHospitalData = new HospitalBean();
            }

            mResult.setData(mHospitalData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * Dictionary entries bound to Dicts. A non-zero result gives an empty list, so callers
     * iterating it need no null check once the method has returned normally.
     */
    public static ResponseDict getDicts(String regitInfo) {
        if (regitInfo == null || regitInfo.trim().length() == 0) {
            return null;
        }

        ResponseDict response = null;
        try {
            JSONObject jsonObject = new JSONObject(regitInfo);
            response = new ResponseDict();
            response.setMsg(jsonObject.optString("msg"));
            response.setResult(jsonObject.optInt("result"));
            ArrayList<Dicts> mIn;
            if (response.getResult() == 0) {
                String data = jsonObject.getJSONArray("data").toString();
                mIn = (ArrayList) JSON.parseArray(data, Dicts.class);
            } else {
                mIn = new ArrayList<>();
            }
            response.setData(mIn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Blog list bound to MyBlogsData. getBlogsDetailsTitle binds the same bean from a single
     * object instead of an array.
     */
    public static ResponseMyBlogs getBlogsList(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }

        ResponseMyBlogs response = null;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            response = new ResponseMyBlogs();
            response.setMsg(jsonObject.optString("msg"));
            response.setResult(jsonObject.optInt("result"));
            ArrayList<MyBlogsData> mIn;
            if (response.getResult() == 0) {
                String data = jsonObject.getJSONArray("data").toString();
                mIn = (ArrayList) JSON.parseArray(data, MyBlogsData.class);
            } else {
                mIn = new ArrayList<>();
            }
            response.setData(mIn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * List of UserBingliData entries; getBingliDetailsTitle reads one such entry from an
     * object-valued "data".
     */
    public static ResponseUserBingli getUserBingliList(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }

        ResponseUserBingli response = null;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            response = new ResponseUserBingli();
            response.setMsg(jsonObject.optString("msg"));
            response.setResult(jsonObject.optInt("result"));
            ArrayList<UserBingliData> mIn;
            if (response.getResult() == 0) {
                String data = jsonObject.getJSONArray("data").toString();
                mIn = (ArrayList) JSON.parseArray(data, UserBingliData.class);
            } else {
                mIn = new ArrayList<>();
            }
            response.setData(mIn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Single LivePublish from the "data" object. On a non-zero result an empty LivePublish is set,
     * not null.
     */
    public static ResponseLive getlivePublish(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }

        ResponseLive response = null;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            response = new ResponseLive();
            response.setMsg(jsonObject.optString("msg"));
            response.setResult(jsonObject.optInt("result"));
            LivePublish mIn;
            if (response.getResult() == 0) {
                String data = jsonObject.getJSONObject("data").toString();
                mIn = JSON.parseObject(data, LivePublish.class);
            } else {
                mIn = new LivePublish();
            }
            response.setData(mIn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Single StudyDetail bound from "data". Example: {"result":1,"msg":"x"} yields msg "x", result
     * 1 and an empty StudyDetail.
     */
    public static ResponseStudyDetail getStudyDetail(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }

        ResponseStudyDetail mResult = null;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseStudyDetail();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));

            StudyDetail studyDetail;
            if (mResult.getResult() == 0) {
                String data = jsonObject.getJSONObject("data").toString();
                studyDetail = JSON.parseObject(data, StudyDetail.class);
            } else {
                studyDetail = new StudyDetail();
            }
            mResult.setData(studyDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * The list created here is replaced in both branches, so the value set on the response is
     * always either the parsed list or a new empty one.
     */
    public static ResponseQikan getQikanList(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }

        ResponseQikan mResult = null;
        ArrayList<Qikan> infos = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseQikan();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));

            if (mResult.getResult() == 0) {
                String data = jsonObject.getJSONArray("data").toString();
                infos = (ArrayList) JSON.parseArray(data, Qikan.class);
            } else {
                infos = new ArrayList();
            }
            mResult.setData(infos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * Category list bound to JourCategory, in the same pattern as getQikanList.
     */
    public static ResponseJourCategory getJourCategory(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }

        ResponseJourCategory mResult = null;
        ArrayList<JourCategory> infos = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseJourCategory();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));

            if (mResult.getResult() == 0) {
                String data = jsonObject.getJSONArray("data").toString();
                infos = (ArrayList) JSON.parseArray(data, JourCategory.class);
            } else {
                infos = new ArrayList();
            }
            mResult.setData(infos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * 单条博客数据返回
     */
    public static ResponseMyBlogsDetaisTitle getBlogsDetailsTitle(String szjson) {
        // One MyBlogsData read from an object in "data", the same bean type that getBlogsList
        // reads as list elements.
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }

        ResponseMyBlogsDetaisTitle response = null;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            response = new ResponseMyBlogsDetaisTitle();
            response.setMsg(jsonObject.optString("msg"));
            response.setResult(jsonObject.optInt("result"));
            MyBlogsData mIn;
            if (response.getResult() == 0) {
                String data = jsonObject.getJSONObject("data").toString();
                mIn = JSON.parseObject(data, MyBlogsData.class);
            } else {
                mIn = new MyBlogsData();
            }
            response.setData(mIn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Question list bound to WendaBean. getWendaDetailsTitle reads a single WendaBean from an
     * object-valued "data".
     */
    public static ResponseWendaList getWendaList(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }

        ResponseWendaList mResult = null;
        ArrayList<WendaBean> mInfos = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseWendaList();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));
            ArrayList infos;
            if (mResult.getResult() == 0) {
                String data = jsonObject.getJSONArray("data").toString();
                infos = (ArrayList) JSON.parseArray(data, WendaBean.class);
            } else {
                infos = new ArrayList();
            }
            mResult.setData(infos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * The same element type as getComment, wrapped in ResponseMyBlogsComment. A non-zero result
     * gives an empty list.
     */
    public static ResponseMyBlogsComment getBlogsCommentList(String szjson) {
        if ((szjson == null) || (szjson.trim().length() == 0)) {
            return null;
        }

        ResponseMyBlogsComment mResult = null;
        ArrayList<CommentData> mInfos = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseMyBlogsComment();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));
            ArrayList infos;
            if (mResult.getResult() == 0) {
                String data = jsonObject.getJSONArray("data").toString();
                infos = (ArrayList) JSON.parseArray(data, CommentData.class);
            } else {
                infos = new ArrayList();
            }
            mResult.setData(infos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * Praise list bound to BlogsPraiseData, with the same behaviour on failure as the other list
     * parsers.
     */
    public static ResponseMyBlogsPraise getBlogsPraiseList(String szjson) {
        if ((szjson == null) || (szjson.trim().length() == 0)) {
            return null;
        }

        ResponseMyBlogsPraise mResult = null;
        ArrayList<BlogsPraiseData> mInfos = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseMyBlogsPraise();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));
            ArrayList infos;
            if (mResult.getResult() == 0) {
                String data = jsonObject.getJSONArray("data").toString();
                infos = (ArrayList) JSON.parseArray(data, BlogsPraiseData.class);
            } else {
                infos = new ArrayList();
            }
            mResult.setData(infos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * A single QikanDetail from the "data" object. The local names do not affect what is parsed;
     * only the QikanDetail class argument decides the binding.
     */
    public static ResponseQikanDetail getQikanDetail(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }

        ResponseQikanDetail responseAddHospitalBean = null;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            responseAddHospitalBean = new ResponseQikanDetail();
            responseAddHospitalBean.setMsg(jsonObject.optString("msg"));
            responseAddHospitalBean.setResult(jsonObject.optInt("result"));
            QikanDetail mHospitalData;
            if (responseAddHospitalBean.getResult() == 0) {
                String data = jsonObject.getJSONObject("data").toString();

                mHospitalData = JSON.parseObject(data, QikanDetail.class);
            } else {
                mHospitalData = new QikanDetail();
            }

            responseAddHospitalBean.setData(mHospitalData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseAddHospitalBean;
    }

    /**
     * Status-only parser: only msg and result are copied, and anything else in the reply is
     * dropped.
     */
    public static ResponseBase getLikeCollection(String bookCoupon) {
        if (bookCoupon == null || bookCoupon.trim().length() == 0) {
            return null;
        }

        ResponseBase result = null;
        try {
            JSONObject jsonObject = new JSONObject(bookCoupon);
            result = new ResponseBase();
            result.setMsg(jsonObject.optString("msg"));
            result.setResult(jsonObject.optInt("result"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 单条病例数据返回
     */
    public static ResponseMyBingliDetaisTitle getBingliDetailsTitle(String szjson) {
        // Single UserBingliData from an object in "data". On a non-zero result an empty
        // UserBingliData is set.
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }

        ResponseMyBingliDetaisTitle response = null;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            response = new ResponseMyBingliDetaisTitle();
            response.setMsg(jsonObject.optString("msg"));
            response.setResult(jsonObject.optInt("result"));
            UserBingliData mIn;
            if (response.getResult() == 0) {
                String data = jsonObject.getJSONObject("data").toString();
                mIn = JSON.parseObject(data, UserBingliData.class);
            } else {
                mIn = new UserBingliData();
            }
            response.setData(mIn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 单条问答数据返回
     */
    public static ResponseWendaDetail getWendaDetailsTitle(String szjson) {
        // Single WendaBean from an object in "data". An array there makes getJSONObject throw, and
        // the response is returned without data.
        if ((szjson == null) || (szjson.trim().length() == 0)) {
            return null;
        }

        ResponseWendaDetail response = null;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            response = new ResponseWendaDetail();
            response.setMsg(jsonObject.optString("msg"));
            response.setResult(jsonObject.optInt("result"));
            WendaBean mIn;
            if (response.getResult() == 0) {
                String data = jsonObject.getJSONObject("data").toString();
                mIn = JSON.parseObject(data, WendaBean.class);
            } else {
                mIn = new WendaBean();
            }
            response.setData(mIn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Answer list bound to AnsListBean. Success without a "data" array returns msg and result
     * only.
     */
    public static ResponseAnsList getAnsList(String szjson) {
        if ((szjson == null) || (szjson.trim().length() == 0)) {
            return null;
        }

        ResponseAnsList response = null;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            response = new ResponseAnsList();
            response.setMsg(jsonObject.optString("msg"));
            response.setResult(jsonObject.optInt("result"));
            ArrayList<AnsListBean> mIn;
            if (response.getResult() == 0) {
                String data = jsonObject.getJSONArray("data").toString();
                mIn = (ArrayList) JSON.parseArray(data, AnsListBean.class);
            } else {
                mIn = new ArrayList<>();
            }
            response.setData(mIn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Status-only parser, identical in steps to getLikeCollection and getRegistCode.
     */
    public static ResponseBase getStopVideo(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }

        ResponseBase result = null;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            result = new ResponseBase();
            result.setMsg(jsonObject.optString("msg"));
            result.setResult(jsonObject.optInt("result"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads "data" as a single object bound to MemberData, not as an array. A non-zero result
     * gives an empty MemberData.
     */
    public static ResponseMemberList getMemberList(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }

        ResponseMemberList result = null;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            result = new ResponseMemberList();
            result.setMsg(jsonObject.optString("msg"));
            result.setResult(jsonObject.optInt("result"));
            MemberData data1;
            if (result.getResult() == 0) {
                String data = jsonObject.getJSONObject("data").toString();
                data1 = JSON.parseObject(data, MemberData.class);
            } else {
                data1 = new MemberData();
            }
            result.setData(data1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads a top-level "userSig" string and never looks at "result" or "data". A reply without
     * that key gives "", while null comes back only for blank or non-JSON input.
     */
    public static String getZhuboSig(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }
        String sig = null;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            sig = jsonObject.optString("userSig");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sig;
    }

    /**
     * Only org.json's JSONException is caught here. A runtime exception from fastjson binding, or
     * from the ArrayList cast, propagates to the caller instead of being printed.
     */
    public static ResponseCopsLearn getCopsLearn(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }
        ResponseCopsLearn mResult = null;
        ArrayList<CopsLearn> mInfos = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseCopsLearn();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));
            ArrayList infos;
            if (mResult.getResult() == 0) {
                String data = jsonObject.getJSONArray("data").toString();
                infos = (ArrayList) JSON.parseArray(data, CopsLearn.class);
            } else {
                infos = new ArrayList();
            }

            mResult.setData(infos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * Status-only parsing into ResponseVerf. Its steps match getCopsListVerf and getCopsHeartBeat,
     * which differ only in name.
     */
    public static ResponseVerf getCopsVerf(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }
        ResponseVerf mResult = null;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseVerf();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * List reply bound to CopsListBean. As in getCopsLearn, exceptions from fastjson are not
     * caught here and reach the caller.
     */
    public static ResponseCopsList getCopsList(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }
        ResponseCopsList mResult = null;
        ArrayList<CopsListBean> mInfos = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseCopsList();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));
            ArrayList infos;
            if (mResult.getResult() == 0) {
                String data = jsonObject.getJSONArray("data").toString();

                infos = (ArrayList) JSON.parseArray(data, CopsListBean.class);
            } else {
                infos = new ArrayList();
            }

            mResult.setData(infos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * Copies msg and result into ResponseVerf; nothing under "data" is read.
     */
    public static ResponseVerf getCopsListVerf(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }
        ResponseVerf mResult = null;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseVerf();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * The same status-only parsing into ResponseVerf. A heartbeat reply is judged solely by its
     * result code.
     */
    public static ResponseVerf getCopsHeartBeat(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }
        ResponseVerf mResult = null;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseVerf();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * On success, the top-level "msg" text is parsed a second time as JSON instead of being read
     * from "data". The list and count are taken from that inner object.
     */
    public static ResponseCopsUserList getCopsUerList(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }
        ResponseCopsUserList mResult = null;
        // Filled only on success and set on the response whether or not result is 0. A failure
        // reply therefore gets an empty list and no count.
        ArrayList<String> mInfos = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseCopsUserList();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));
            if (mResult.getResult() == 0) {
                // the "msg" field itself carries a JSON object with the user list and count
                String jsonString = mResult.getMsg();
                JSONObject json = new JSONObject(jsonString);
                // The inner object must hold a "msg" array. getJSONArray throws JSONException when
                // the key is missing or not an array, so the response then has no data.
                JSONArray msg = json.getJSONArray("msg");
                // Copies each array entry as a string, in order. Example: an inner
                // {"msg":["a","b"],"count":2} yields data ["a","b"] and count 2.
                for (int i = 0; i < msg.length(); i++) {
                    String item = msg.getString(i);
                    mInfos.add(item);
                }
                // The count comes from the server, not from the list size, and optInt makes it 0
                // when absent. It can therefore differ from getData().size().
                int count = json.optInt("count");
                mResult.setCount(count);
            }
            // If reparsing the inner text throws, this line is skipped and the response carries
            // the outer status with no list.
            mResult.setData(mInfos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mResult;
    }


    /**
     * infos starts as an empty list, so a non-zero result sets an empty list even without an else
     * branch. A fastjson failure propagates, since only JSONException is caught.
     */
    public static ResponseCopsUserListDetaile getCopsUerListDetaile(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }
        ResponseCopsUserListDetaile mResult = null;
        ArrayList<CopsUserDetailInfo> infos = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseCopsUserListDetaile();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));
            if (mResult.getResult() == 0) {
                String data = jsonObject.getJSONArray("data").toString();


                infos = (ArrayList) JSON.parseArray(data, CopsUserDetailInfo.class);
            }
            mResult.setData(infos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * The "msg" member is read twice: as text for setMsg and as an object for the bean. If it is a
     * plain string, getJSONObject throws and the data is left unset.
     */
    public static ResponseCopsReadMsg getCopsReadMsg(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }
        ResponseCopsReadMsg mResult = null;
        CopsMsgBean copsMsgBean = null;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseCopsReadMsg();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));
            if (mResult.getResult() == 0) {
                String data = jsonObject.getJSONObject("msg").toString();
                // Binds the object under "msg", not "data", to CopsMsgBean. On a non-zero result
                // copsMsgBean stays null and setData stores null.
                copsMsgBean = JSON.parseObject(data, CopsMsgBean.class);
            }
            mResult.setData(copsMsgBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * Holds the last text passed to getCopsDocumentList or getCopsDocumentCurrentBean. Both assign
     * it before their blank check, so it may hold null or blank text. The field is static and is
     * overwritten on each call.
     */
    private static String szJson;

    public static ResponseCopsDocumentList getCopsDocumentList(String szjson) {
        // The assignment comes before the guard, so even null input replaces the stored text.
        JsonUtil.szJson = szjson;
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }
        ResponseCopsDocumentList mResult = null;
        ArrayList<CopsDocumentBean> infos = new ArrayList<CopsDocumentBean>();
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseCopsDocumentList();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));
            // No else branch is needed: infos was created empty above, so a non-zero result sets
            // an empty list.
            if (mResult.getResult() == 0) {

                String data = jsonObject.getJSONArray("data").toString();

                infos = (ArrayList) JSON.parseArray(data, CopsDocumentBean.class);
            }
            mResult.setData(infos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mResult;
    }

    public static ResponseCopsDocumentCurrentBean getCopsDocumentCurrentBean(String szjson) {
        // Records the input in the shared static field before any validation, as
        // getCopsDocumentList does.
        JsonUtil.szJson = szjson;

        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }
        ResponseCopsDocumentCurrentBean mResult = null;
        // Starts as an empty bean, so a non-zero result stores an empty CopsDocumentCurrentBean
        // rather than null.
        CopsDocumentCurrentBean data = new CopsDocumentCurrentBean();
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseCopsDocumentCurrentBean();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));
            if (mResult.getResult() == 0) {
                // "data" must be an object. Otherwise getJSONObject throws JSONException, and the
                // response is returned with status only.
                String dataStr = jsonObject.getJSONObject("data").toString();
                data = JSON.parseObject(dataStr, CopsDocumentCurrentBean.class);
            }
            mResult.setData(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mResult;
    }

    /**
     * Reads a top-level "uuid" alongside the status, whatever the result code is. A reply without
     * it gives "".
     */
    public static ResponseKejianup getKejianUp(String szjson) {
        if (szjson == null || szjson.trim().length() == 0) {
            return null;
        }

        ResponseKejianup mResult = null;
        try {
            JSONObject jsonObject = new JSONObject(szjson);
            mResult = new ResponseKejianup();
            mResult.setMsg(jsonObject.optString("msg"));
            mResult.setResult(jsonObject.optInt("result"));
            // The uuid is copied even when result is non-zero, so callers should check getResult
            // before relying on it.
            mResult.setUuid(jsonObject.optString("uuid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

}
