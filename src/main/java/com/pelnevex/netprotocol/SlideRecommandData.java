/*
 * Parses a binary response into the common header fields plus a list of slide recommendation
 * entries. The constructor hands the bytes to the parent class, and parseData fills the fields
 * through a NetReader. Fields must be read in the same order as they appear on the wire. toString
 * prints only the entry list.
 */
package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.NetReader;

import java.util.ArrayList;

public class SlideRecommandData extends SuperByteNdData{

    private static final long serialVersionUID = 1L;
    
    public static class RecommandEntry {
        
        /**
         * Back-reference to the data object whose parseData built this entry.
         */
        final SlideRecommandData owner;        
        public RecommandEntry(SlideRecommandData owner) {
            this.owner = owner;
        }
        
        public long id;
        public String imgSrc;
        public String title;
        public String content;
        public String href;
        public int type;
        
        @Override
        public String toString() {
            return "id: " + id + ", imgSrc: " + imgSrc + ", title: " + title + ", content: " + content
                    + ", href: " + href + ", type: " + type;
        }
    }
    
    
    public ArrayList<RecommandEntry> recommandEntryList;
    
    
    public SlideRecommandData(byte[] data) {
        super(data);
    }
    
    @Override
    void parseData(byte[] data) {
        // A null array leaves every field unset. A failed head check records only the result state
        // and error message.
        if(data != null) {
            NetReader reader = new NetReader(data);
            if(reader.headCheck()) {
                resultState = reader.getResult();
                int len = reader.readInt();
                // A zero length skips the record, so recommandEntryList stays null.
                if(len!=0){
                    reader.recordBegin();
                    actionId = reader.readString();
                    applicationId = reader.readString();
                    nextUpdateTimeSpan = reader.readInt();
                    recommandEntryList = new ArrayList<RecommandEntry>();
                    // This is the entry count. Zero or a negative count leaves an empty list.
                    int entryList = reader.readInt();
                    for(int i = 0; i < entryList; i++)
                    {
                        // Each entry is its own nested record: a 64-bit id, four strings, then an
                        // int type.
                        reader.recordBegin();
                        RecommandEntry entry = new RecommandEntry(this);
                        entry.id = reader.readInt64();
                        entry.imgSrc = reader.readString();
                        entry.title= reader.readString();
                        entry.content = reader.readString();
                        entry.href = reader.readString();
                        entry.type = reader.readInt();
                        recommandEntryList.add(entry);
                        reader.recordEnd();
                    }
                    reader.recordEnd();
                }
            }else{//出错
                resultState = reader.getResult();
                errMsg = reader.getErrorMsg();
            }
            // Read on both the success and error paths, after any record has closed.
            formInfo=reader.readFormInfo();
        }
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // "**" marks a list that was never built, such as after null data, a failed head check or
        // a zero length.
        sb.append("entryList: ").append(recommandEntryList == null ? "**" : recommandEntryList);
        return sb.toString();
    }
}
