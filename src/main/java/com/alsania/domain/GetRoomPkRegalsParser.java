/*
 * Builds the PK contribution result from a response. Each entry of contributeInfos becomes a
 * PkRegalDialogBean in one list, rankValue is copied, and the "personal" object becomes a
 * PkRegalSelfBean. parseResponseToHashMap runs parseFansTagNum on the inherited mResponse and
 * returns null when there is none. The map and the text go to the inherited publicParse, which
 * yields the data object read here.
 */
package com.alsania.domain;

import com.alsania.request.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetRoomPkRegalsParser extends ResponseParser {

    public GetRoomPkRegalsParser(){super(2);}

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap(){
        if(mResponse != null){
            return parseFansTagNum(mResponse);
        }
        return null;
    }

    public HashMap<Object,Object> parseFansTagNum(String response){
        HashMap<Object,Object> hashMapResult = new HashMap<Object, Object>();
        JSONObject data = publicParse(hashMapResult,response);
        // Without a data object, the map is returned with nothing added by this method.
        if(data != null){
            JSONArray dataInfo = data.optJSONArray("contributeInfos");
            // Unlike the other list parsers here, the list is stored whenever the array exists,
            // even when it is empty. Every element is read, whatever the variable name suggests.
            if(dataInfo != null){
                List<PkRegalDialogBean> listTop3 = new ArrayList<>();
                for(int i = 0; i<dataInfo.length(); i++){
                    JSONObject jsonObject = dataInfo.optJSONObject(i);
                    // Elements that are not JSON objects are skipped rather than added as empty
                    // beans.
                    if(jsonObject !=null){
                        PkRegalDialogBean info = new PkRegalDialogBean();
                        info.setAvatar(jsonObject.optString("avatar"));
                        info.setNickname(jsonObject.optString("nickname"));
                        info.setCreditLevel(jsonObject.optInt("creditLevel"));
                        info.setContribute(jsonObject.optInt("contribute"));
                        // winMax equal to 1 sets winnerMvp to true, and any other value, including
                        // a missing key (0), sets it to false. The raw winMax is also kept.
                        info.setWinnerMvp(jsonObject.optInt("winMax")==1?true:false);
                        info.setWinMax(jsonObject.optInt("winMax"));
                        info.setMoney(jsonObject.optInt("money"));
                        info.setUserPowerIncr(jsonObject.optString("userPowerIncr"));
                        info.setUserPkGradeRankIconUrl(jsonObject.optString("userPkGradeRankIconUrl"));
                        listTop3.add(info);
                    }
                }
                hashMapResult.put("contributeInfos",listTop3);
            }
            // rankValue is always stored once data exists, defaulting to 0.
            hashMapResult.put("rankValue",data.optInt("rankValue"));
            // personal is optional; when present, its fields, including uid and id, fill a
            // PkRegalSelfBean stored under "personal".
            JSONObject object = data.optJSONObject("personal");
            if(object != null){
                PkRegalSelfBean selfBean = new PkRegalSelfBean();
                selfBean.setUid(object.optInt("uid"));
                selfBean.setNickname(object.optString("nickname"));
                selfBean.setAvatar(object.optString("avatar"));
                selfBean.setCreditLevel(object.optInt("creditLevel"));
                selfBean.setWinMax(object.optInt("winMax"));
                selfBean.setMoney(object.optInt("money"));
                selfBean.setId(object.optInt("id"));
                selfBean.setUserPowerIncr(object.optString("userPowerIncr"));
                selfBean.setUserPkGradeRankIconUrl(object.optString("userPkGradeRankIconUrl"));
                hashMapResult.put("personal",selfBean);
            }
        }
        return hashMapResult;
    }
}
