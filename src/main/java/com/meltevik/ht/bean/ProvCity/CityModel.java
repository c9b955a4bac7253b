/*
 * A city filled by Gson from JSON, with its name, its code and its districts; the getters return
 * what parsing set, which is null for absent keys.
 */
package com.meltevik.ht.bean.ProvCity;

import java.util.List;

/**
 * @描述：市，distinct 为其下的区县
 **/
public class CityModel {

    private String name;
    private String code;
    private List<DistrictModel> distinct;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<DistrictModel> getDistinct() {
        return distinct;
    }
}
