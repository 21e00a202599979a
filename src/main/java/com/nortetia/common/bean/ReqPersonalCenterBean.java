/*
 * Holds a parsed personal-centre profile reply: a status string and, when present, a nested
 * UserCenterBean whose getters return each saved field as text. Nothing here converts or checks
 * values, so callers compare the status and test UserCenter for null before they read any field.
 */
package com.nortetia.common.bean;

/**
 * The saved profile of the personal centre. Status "000000" is success; UserCenter is null while
 * nothing was saved.
 */
public class ReqPersonalCenterBean {
    private String Status;
    /**
     * This is public as well as readable through getUserCenter, so callers may read or replace it
     * directly.
     */
    public UserCenterBean UserCenter;

    public String getStatus() {
        return Status;
    }

    public UserCenterBean getUserCenter() {
        return UserCenter;
    }

    public static class UserCenterBean {
        private String name;
        /** "男" or "女" */
        private String gender;
        /** yyyy-MM-dd */
        private String birth;
        /** yyyy-MM-dd */
        private String workingTime;
        /**
         * Kept as its own text next to the two dates; nothing here derives it from workingTime.
         */
        private String lengthService;
        private String projectName;
        private String company;
        private String specialty;
        private String job;
        private String certificate;

        public String getName() {
            return name;
        }

        public String getGender() {
            return gender;
        }

        public String getBirth() {
            return birth;
        }

        public String getWorkingTime() {
            return workingTime;
        }

        public String getLengthService() {
            return lengthService;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getCompany() {
            return company;
        }

        public String getSpecialty() {
            return specialty;
        }

        public String getJob() {
            return job;
        }

        public String getCertificate() {
            return certificate;
        }
    }
}
