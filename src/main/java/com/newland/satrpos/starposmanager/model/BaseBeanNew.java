/*
 * Holds a Name and Code pair on top of the base response bean, and builds equality, hashing and
 * the string form from those two fields only, with null on both sides counting as a match.
 */
package com.newland.satrpos.starposmanager.model;

import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;

import java.io.Serializable;

public class BaseBeanNew extends BaseRspBean implements Serializable {
    private String Name;
    private String Code;


    public BaseBeanNew(){

    }
    @Override
    public boolean equals(Object o){
        if(this==o)
            return true;
        // The exact class check means a subclass instance such as CodeSignBean never equals a
        // plain BaseBeanNew, and fields that subclasses add are never compared.
        if(o==null||getClass()!=o.getClass())
            return false;
        BaseBeanNew that = (BaseBeanNew) o;
        return (Name==null?that.Name==null:Name.equals(that.Name))
                &&(Code==null?that.Code==null:Code.equals(that.Code));
    }

    @Override
    public int hashCode(){
        int result = Name==null?0:Name.hashCode();
        // Example: Name null and Code "A" give 31*0 + 65 = 65, so two such beans are equal and
        // hash the same.
        result = 31*result+(Code==null?0:Code.hashCode());
        return result;
    }
    @Override
    public String getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }

    @Override
    public void setCode(String code) {
        Code = code;
    }

    public void setName(String name) {
        Name = name;
    }


    @Override
    public String toString() {
        return "BaseBean{" +
                "Name='" + Name + '\'' +
                ", Code='" + Code + '\'' +
                '}';
    }

}
