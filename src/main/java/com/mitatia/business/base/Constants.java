/*
 * Collects the app-wide fixed values: the local database name and version, a few action keys,
 * Chinese display labels, picture request codes, and every server endpoint. Each endpoint is built
 * by appending a path to the single base address, so moving the server means changing only that
 * one field. MApplication hands the base address, database name and version to its parent class,
 * and DefinedReceiver posts to the order-detail and shop-list endpoints.
 */
package com.mitatia.business.base;

/**
 * 常量类
 */
public class Constants {
    /**
     * Declared as a hexadecimal literal; code should refer to this constant rather than repeat the
     * number, so every comparison stays in step if the value changes.
     */
    public static final int APP_AWARDING_CODE = 0x1802; //奖励code
    /**
     * Returned by MApplication.getDbVersion, with DB_NAME returned by getDbName; both are handed
     * to the parent application class, which decides what is done with them.
     */
    public static final int DBVERSION = 1;
    public static final String DB_NAME = "pet_business";
    public static final boolean APP_LOG = true;

    /**
     * Three action keys with distinct string values; any code comparing them sees only the value,
     * so each value, not the constant name, must stay unique among the three.
     */
    public static final String UPDATE_STATUS_ACTION_MYORDER = "myorder_forgot_pw_flag";
    public static final String UPDATE_STATUS_ACTION = "oblogat_forgot_pw_flag";
    public static final String ACTION_LOGIN_FLAG = "action_forgot_pw_flag";

    /**
     * Base address for every URL_ constant below. It ends in a slash and each appended path starts
     * without one, so URL_EXIT_LOGIN, for example, becomes this base followed by
     * business/user/logOut.do with exactly one separator. Each result is a compile-time constant
     * that Java inlines into the classes that use it, so after changing the base every dependent
     * class must be recompiled, not just this one.
     */
    public static final String URL = "http://203.0.113.10:8082/";
    /**
     * 登录
     */
    //手机号登录
    public static final String URL_LOGIN_USER_PHONE = URL + "business/user/loginByMobile.do";
    //密码登录
    public static final String URL_LOGIN_USER_PASSWORD = URL + "business/user/loginByUserName.do";

    /**
     * 获取用户信息
     */
    public static final String URL_USER_GET_UKEY = URL + "business/user/userInfo.do";

    /**
     * 用户注册
     */
    public static final String URL_USER_REGISTE = URL + "business/user/registe.do";
    /**
     * 获取验证码
     */
    public static final String URL_GET_VERIFICATION_CODE = URL + "business/user/authMsgPush.do";

    /**
     * 检查版本更新
     */
    public static final String URL_CHECKVER = URL + "business/sys/checkVer.go";

    /**
     * 门店详情
     */
    public static final String URL_STORE_DETAILS = URL + "business/shop/shopInfo.do";

    /**
     * 头像上传
     */
    public static final String URL_UPLOAD_HEAD_PORTRAIT = URL + "business/user/avatarChange.up";

    /**
     * 修改用户信息
     */
    public static final String URL_MODIFY_USER_INFO = URL + "business/user/updateUserInfo.do";

    /**
     * 首页商品列表
     */
    public static final String URL_ORDER_GOODS_LIST = URL + "business/product/productList.do";

    /**
     * 首页商品详情
     */
    public static final String URL_ORDER_GOODS_INFO = URL + "business/product/productInfo.do";

    /**
     * 首页线下预约（订)货
     */
    public static final String URL_PREORDERLIST_GOODS = URL + "business/preOrderList/preOrderAdd.do";

    /**
     * 预约（订货）列表
     */
    public static final String URL_ADVANCE_TABULATION_LIST = URL + "business/preOrderList/preOrderList.do";

    /**
     * 预约（订货）详情
     */
    public static final String URL_ADVANCE_INFO = URL + "business/preOrderList/preOrderInfo.do";

    /**
     * 预约（订货）修改单类属性
     */
    public static final String URL_ADVANCE_REVISE_ORDER = URL + "business/preOrderList/updateByJson.do";
    /**
     * 预约（订货）修改单数量
     */
    public static final String URL_ADVANCE_REVISE_ORDER_QUANTITY = URL + "business/preOrderList/preOrderUpdate.do";
    /**
     * 预约（订货）删除单类属性
     */
    public static final String URL_ADVANCE_DELETE_ORDER = URL + "business/preOrderList/preOrdeDelete.do";
    /**
     * 关于我们反馈
     */
    public static final String URL_FEEDBACK = URL + "business/feedback/feedbackAdd.do";
    /**
     * 验证用户名是否可用
     */
    public static final String URL_CHECK_USERNAME = URL + "business/user/isUserNameExists.do";

    /**
     * 忘记密码
     */
    public static final String URL_USER_FORGET_PASSWORD = URL + "business/user/passwordReset.do";

    /**
     * 订货信息
     */
    public static final String URL_ORDER_LINEITEM = URL + "business/purOrder/purOrderInfo.do";

    /**
     * 订货列表
     */
    public static final String URL_ORDER_PURORDER_LIST = URL + "business/purOrder/orderList.do";

    /**
     * 获取当前用户的门店信息
     */
    public static final String URL_SHOP_INFO_LIST = URL + "business/shop/shopInfoByUkey.do";


    /**
     * 审核通过门店
     */
    public static final String URL_AUDIT_SHOP_LIST = URL + "business/shop/auditShopList.do";


    /**
     * 提交门店信息审核
     */
    public static final String URL_AUDIT_SUBMIT_INFO = URL + "business/shop/submitShopInfo.do";

    /**
     * 新增门店信息
     */
    public static final String URL_ADD_INFORMATION = URL + "business/shop/addShopInfo.do";
    /**
     * 图片上传
     */
    public static final String URL_SHOP_ALBUMPIC = URL + "business/shop/shopAlbumPicUpload.up";
    /**
     * Image endpoints without doc comments: changing and uploading the shop picture, then separate
     * uploads for the business licence and for each side of the ID card. Like the album upload
     * above, they end in .up, while the list and delete calls after them end in .do; the suffix is
     * part of the path and has to be copied exactly.
     */
    public static final String URL_SHOP_PIC = URL + "business/shop/shopPicChange.up";
    public static final String URL_SHOP_UPLOAD_PIC = URL + "business/shop/shopPicUpload.up";
    public static final String URL_SHOP_LICENCE_PIC = URL + "business/shop/businessLicencePicUpload.up";
    public static final String URL_SHOP_IDCARD_FRONT_PIC = URL + "business/shop/idCardFrontPicUpload.up";
    public static final String URL_SHOP_IDCARD_BACK_PIC = URL + "business/shop/idCardBackPicUpload.up";
    /**
     * Lists the shop's album pictures, alongside the album upload above and the delete endpoint
     * below.
     */
    public static final String URL_BYSHOP_ALBUM_PICTURES = URL + "business/shop/shopAlbumPictures.do";

    /**
     * Removes a picture from the shop album.
     */
    public static final String URL_BYSHOP_DELETE_PICTURES = URL + "business/shop/deleteAlbumPicture.do";

    /**
     * 订货-待处理订单
     */
    public static final String URL_AUDIT_UNTREATED_ORDER_STATUS = URL + "business/purOrder/untreatedOrderList.do";

    /**
     * 订货-待发货订单
     */
    public static final String URL_AUDIT_WAITSEND_ORDER_STATUS = URL + "business/purOrder/waitSendOrderList.do";

    /**
     * 订货-待收货订单
     */
    public static final String URL_AUDIT_WAITRECEIVED_ORDER_STATUS = URL + "business/purOrder/waitReceivedOrderList.do";

    /**
     * 订货-已完成订单
     */
    public static final String URL_AUDIT_FINISH_ORDER_STATUS = URL + "business/purOrder/finishOrderList.do";

    /**
     * 订货-已完成订单详情
     */
    public static final String URL_AUDIT_INFOR_ORDER_STATUS = URL + "business/purOrder/finishOrderInfor.do";
    /**
     * 订货-提交订单
     */
    public static final String URL_AUDIT_ORDER_ADDNEW = URL + "business/purOrder/addNew.do";

    /**
     * 订货-取消单
     */
    public static final String URL_AUDIT_CANCELLATION_ORDER_STATUS = URL + "business/purOrder/delete.do";

    /**
     * 订货-重购
     */
    public static final String URL_AUDIT_ORDER_REPAY = URL + "business/purOrder/rePayOrder.do";

    /**
     * 订货-设置支付状态
     */
    public static final String URL_AUDIT_PAYORDER_STATUS = URL + "business/purOrder/setPayOrderStatus.do";

    //订货支付结果
    public static final String URL_SHOP_ORDERPAYOVER = URL + "business/purOrder/purOrderPayOverInfo.do";

    /**
     * 门店用户列表
     */
    public static final String URL_USERLIST_BYSHOP_USERNAME = URL + "business/user/userListByShop.do";

    /**
     * 门店用户-禁用
     */
    public static final String URL_USERLIST_BYSHOP_DISABLE = URL + "business/user/userDisable.do";

    /**
     * 门店用户-启用
     */
    public static final String URL_USERLIST_BYSHOP_ENABLE = URL + "business/user/userEnable.do";

    /**
     * 门店用户-短信签名
     */
    public static final String URL_USERLIST_BYSHOP_ADDWUSER = URL + "business/user/smsSignature.do";

    /**
     * 门店用户-新增用户
     */
    public static final String URL_USERLIST_BYSHOP_ADDNEWUSER = URL + "business/user/addNewUser.do";

    /**
     * 通知消息
     */
    public static final String URL_MESSAGE_CENTER = URL + "business/pushmessage/getpushmsglist.do";


    /**
     * 申请奖品
     */
    public static final String URL_APPLY_PRIZE_LIST = URL + "business/prize/prizeApply.do";


    /**
     * 查询各奖品
     */
    public static final String URL_SCAN_CODE_PRIZE_LIST = URL + "business/prize/prizeList.do";

    /**
     * 取消奖品
     */
    public static final String URL_CANCEL_FOR_PRIZES_LIST = URL + "business/prize/prizeProductCancel.do";

    /**
     * 确认收货
     */
    public static final String URL_CONFIRM_RECEIVING_ITEM = URL + "business/prize/prizeProductFinish.do";

    /**
     * 记录列表
     */
    public static final String URL_APPLY_PRIZE_TAKE_NOTES_LIST = URL + "business/prize/prizeApplyList.do";

    /**
     * 在途的兑奖申请
     */
    public static final String URL_SHOP_APPLYONWAY = URL + "business/prize/prizeApplyOnWayList.do";

    /**
     * 奖品库存
     */
    public static final String URL_PRIZE_PRODUCT_STOCK_LIST = URL + "business/prize/prizeProductStockList.do";

    /**
     * 兑奖记录
     */
    public static final String URL_PRIZECASH_RECORDS = URL + "business/prizeCash/records.do";

    /**
     * 扫码验证
     */
    public static final String URL_SCAN_CODE_PRIZES_RECORDS = URL + "business/prizeCash/validate.do";

    /**
     * 扫码兑奖
     */
    public static final String URL_SCAN_CODE_CASH_RECORDS = URL + "business/prizeCash/cash.do";

    /**
     * 退出登录
     */
    public static final String URL_EXIT_LOGIN = URL + "business/user/logOut.do";

    /**
     * Fixed Chinese labels meaning appointment, ordering, prize redemption and personal centre.
     * Because they are Java literals and not string resources, Android's resource system does not
     * localise them.
     */
    public static final String STR_APPOINT = "预约";
    public static final String STR_ORDER = "订货";
    public static final String STR_PRIZE = "兑奖";
    public static final String STR_MINE = "个人中心";

    /**
     * Request codes 0x121 to 0x124 are kept distinct so a picture result carrying one of them can
     * be matched to the slot it was chosen for; a new code needs a value not already used here.
     */
    public static final int CHOOSE_PICTURE_JUST = 0x121;
    public static final int CHOOSE_PICTURE_BACK = 0x122;

    public static final int CHOOSE_PICTURE_BUSINESSLICE = 0x123;
    public static final int CHOOSE_PICTURE_SHOP_DOOR = 0x124;
}
