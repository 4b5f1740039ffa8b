package com.velmenex.velmenexQ.api.model;

import java.io.Serializable;

/**
 * 数据模型，所有的数据模型继承的基类
 */
@SuppressWarnings("unused")
public class BaseModel implements Serializable {
}
