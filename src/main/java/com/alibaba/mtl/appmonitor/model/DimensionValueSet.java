package com.alibaba.mtl.appmonitor.model;

public class DimensionValueSet {
}
