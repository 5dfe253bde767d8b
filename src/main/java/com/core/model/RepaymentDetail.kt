package com.core.model

class RepaymentDetail(
    //每月月供额
    var monthlyPayment: Double,
    //每月还款本金额
    var principal: Double,
     //每月还款利息额
    var interest: Double,
    //剩余还款本金
    var remainingLoan: Double,
)
