/*
 * Serializable prop shared by the shop and the owned list. price is a long filled for shop entries
 * and count an int filled for owned ones, so whichever field a list does not fill stays 0. id and
 * seq are plain ints.
 */
package com.zenlato.da.dao.domain.prop;

import java.io.Serializable;

/**
 * 道具：商店中有价格（金币），我的道具中有数量
 */
public class PropDo implements Serializable {
    private int id;
    private String name;
    private long price;
    private int count;
    private int seq;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
