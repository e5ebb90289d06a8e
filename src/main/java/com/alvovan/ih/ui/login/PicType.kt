package com.alvovan.ih.ui.login

/**
 * Identifies which image slot a picked or uploaded photo belongs to.
 */
enum class PicType {
    AVATAR, //头像
    CARD_FRONT, //身份证正面
    CARD_BACK,  //身份证反面
    PHYSICIAN,  //职业医师资格证
    PRACTICE;   //医生执业证书

}
