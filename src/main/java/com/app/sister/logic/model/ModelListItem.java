package com.app.sister.logic.model;

/**
 * 
 * @description 该Item用于列表页之侧边栏专属分类列表项
 */
public class ModelListItem {
}
