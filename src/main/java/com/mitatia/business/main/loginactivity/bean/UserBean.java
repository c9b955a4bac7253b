/*
 * Maps a user record from a JSON string onto an xUtils table and keeps that table down to one row.
 * getBean parses the string, writes the bean through the DbManager it is given, then deletes every
 * stored row with another fID, so the local table holds only the user just parsed. Parse and
 * database errors are logged and not rethrown, and the bean is returned whatever happened.
 */
package com.mitatia.business.main.loginactivity.bean;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.db.sqlite.WhereBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.ht.bean.firstlevel.SuperHead;
import com.meltevik.ht.utils.LogUtil;

import java.util.List;

/**
 * xUtils stores instances in table busUserInfo, with each column annotation naming its SQLite
 * column. fID is the primary key, so findById and saveOrUpdate locate rows by it.
 */
@Table(name = "busUserInfo")
public class UserBean extends SuperHead {
    @Column(name = "fID",isId = true)
    private String fID;
    @Column(name = "fName")
    private String fName;
    @Column(name = "fUkey")
    private String fUkey;
    @Column(name = "fSex")
    private String fSex;
    @Column(name = "fBirthday")
    private String fBirthday;
    @Column(name = "fMobile")
    private String fMobile;
    @Column(name = "fIDCard")
    private String fIDCard;
    @Column(name = "fUserName")
    private String fUserName;
    @Column(name = "fPassword")
    private String fPassword;
    @Column(name = "fSalt")
    private String fSalt;
    @Column(name = "fAvatar")
    private String fAvatar;
    @Column(name = "fRegistrationDate")
    private String fRegistrationDate;
    @Column(name = "fStatus")
    private String fStatus;    // 状态


    public String getfID() {
        return fID;
    }

    public void setfID(String fID) {
        this.fID = fID;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getfUkey() {
        return fUkey;
    }

    public void setfUkey(String fUkey) {
        this.fUkey = fUkey;
    }

    public String getfSex() {
        return fSex;
    }

    public void setfSex(String fSex) {
        this.fSex = fSex;
    }

    public String getfBirthday() {
        return fBirthday;
    }

    public void setfBirthday(String fBirthday) {
        this.fBirthday = fBirthday;
    }

    public String getfMobile() {
        return fMobile;
    }

    public void setfMobile(String fMobile) {
        this.fMobile = fMobile;
    }

    public String getfIDCard() {
        return fIDCard;
    }

    public void setfIDCard(String fIDCard) {
        this.fIDCard = fIDCard;
    }

    public String getfUserName() {
        return fUserName;
    }

    public void setfUserName(String fUserName) {
        this.fUserName = fUserName;
    }

    public String getfPassword() {
        return fPassword;
    }

    public void setfPassword(String fPassword) {
        this.fPassword = fPassword;
    }

    public String getfSalt() {
        return fSalt;
    }

    public void setfSalt(String fSalt) {
        this.fSalt = fSalt;
    }

    public String getfAvatar() {
        return fAvatar;
    }

    public void setfAvatar(String fAvatar) {
        this.fAvatar = fAvatar;
    }

    public String getfRegistrationDate() {
        return fRegistrationDate;
    }

    public void setfRegistrationDate(String fRegistrationDate) {
        this.fRegistrationDate = fRegistrationDate;
    }

    public String getfStatus() {
        return fStatus;
    }

    public void setfStatus(String fStatus) {
        this.fStatus = fStatus;
    }

    @Override
    public String toString() {
        return "UserBean{" +
                ", fID='" + fID + '\'' +
                ", fName='" + fName + '\'' +
                ", fUkey='" + fUkey + '\'' +
                ", fSex='" + fSex + '\'' +
                ", fBirthday='" + fBirthday + '\'' +
                ", fMobile='" + fMobile + '\'' +
                ", fIDCard='" + fIDCard + '\'' +
                ", fUserName='" + fUserName + '\'' +
                ", fPassword='" + fPassword + '\'' +
                ", fSalt='" + fSalt + '\'' +
                ", fAvatar='" + fAvatar + '\'' +
                ", fRegistrationDate='" + fRegistrationDate + '\'' +
                ", fStatus='" + fStatus + '\'' +
                '}';
    }

    /**
     * The caller gets no signal of failure. If parsing or a database call throws, the exception is
     * logged and the bean is returned with only the fields set before the failure, and the table
     * may be left part way through the steps below.
     */
    public static UserBean getBean(DbManager dbControl,String result) {
        UserBean userBean = new UserBean();
        try {
            JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();

            userBean.setfID(userBean.jsonKey("fID",jsonObject));
            userBean.setfName(userBean.jsonKey("fName",jsonObject));
            userBean.setfUkey(userBean.jsonKey("fUkey",jsonObject));
            userBean.setfSex(userBean.jsonKey("fSex",jsonObject));
            userBean.setfBirthday(userBean.jsonKey("fBirthday",jsonObject));
            userBean.setfMobile(userBean.jsonKey("fMobile",jsonObject));
            userBean.setfIDCard(userBean.jsonKey("fIDCard",jsonObject));
            userBean.setfUserName(userBean.jsonKey("fUserName",jsonObject));
            userBean.setfPassword(userBean.jsonKey("fPassword",jsonObject));
            userBean.setfSalt(userBean.jsonKey("fSalt",jsonObject));
            userBean.setfAvatar(userBean.jsonKey("fAvatar",jsonObject));
            userBean.setfRegistrationDate(userBean.jsonKey("fRegistrationDate",jsonObject));
            userBean.setfStatus(userBean.jsonKey("fStatus",jsonObject));

            // The id lookup decides the write: save inserts when no row has this fID, and
            // saveOrUpdate replaces the row that already has it.
            UserBean storedUser = dbControl.findById(UserBean.class,userBean.getfID());
            if (storedUser == null){//数据库没有，执行添加
                dbControl.save(userBean);
            }else {
                dbControl.saveOrUpdate(userBean);
            }

            // Runs after the write, so the new row is already stored. Every other row is then
            // deleted by its own fID. For example, stored rows A and B plus incoming B leave only
            // B, and an empty table plus incoming A leaves only A.
            List<UserBean> listBean =  dbControl.findAll(UserBean.class);
            for (UserBean userBeanOther : listBean){
                if (!userBeanOther.getfID().equals(userBean.getfID())){
                    dbControl.delete(UserBean.class, WhereBuilder.b("fID", "=", userBeanOther.getfID()));
                }
            }
        } catch (Exception e) {
            // Errors go to the shared LogUtil instance rather than to the caller, which is why the
            // method declares no checked exception.
            LogUtil.getInstance().printException(e);
        }
        return userBean;
    }
}
