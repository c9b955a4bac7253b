/*
 * The leaf of the province, city and district tree: a read-only name and code.
 */
package com.meltevik.ht.bean.ProvCity;

/**
 * @描述：区县
 **/
public class DistrictModel {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
