/*
 * The top of the region tree, with its name, code and cities; the fields are filled only by
 * parsing, since there are no setters.
 */
package com.meltevik.ht.bean.ProvCity;

import java.util.List;

/**
 * @描述：省（Gson 解析自 assets/city_data.txt）
 **/
public class ProvinceModel {

    private String name;
    private String code;
    private List<CityModel> city;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<CityModel> getCity() {
        return city;
    }
}
