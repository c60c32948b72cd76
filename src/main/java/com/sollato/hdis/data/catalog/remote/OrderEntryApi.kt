package com.sollato.hdis.data.catalog.remote

/** 医嘱录入（开嘱提交）接口；成员由医嘱录入部分补全。 */
interface OrderEntryApi
