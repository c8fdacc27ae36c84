-- Sample data for the back-office stand-in (commonweb.BackOffice): its tables and a few users and cases.
CREATE TABLE codemaster (username VARCHAR(50) PRIMARY KEY, password VARCHAR(50), mobile VARCHAR(20), working VARCHAR(1),
  IMEI VARCHAR(200), network_info VARCHAR(100), App_Version VARCHAR(10));
CREATE TABLE datamaster (alt_date VARCHAR(20), application_no VARCHAR(30), name VARCHAR(100), TaskType VARCHAR(10),
  address VARCHAR(200), mobile VARCHAR(20), city VARCHAR(50), pincode VARCHAR(10), product VARCHAR(50), remarks VARCHAR(100),
  Assign_To VARCHAR(50), Acceptance VARCHAR(10), UnTrace VARCHAR(10), application_trace VARCHAR(30), tat_time VARCHAR(20),
  sile_status VARCHAR(20), Recommended VARCHAR(100), completion_dt VARCHAR(30), Reported_location VARCHAR(60),
  photos CLOB, photos_two CLOB, photos_three CLOB, photos_four CLOB, IMEI VARCHAR(50));
CREATE TABLE acceptance (application_no VARCHAR(30), TaskType VARCHAR(10), Assign_To VARCHAR(50), alt_date VARCHAR(20));
CREATE TABLE tracking (userid VARCHAR(50), tracked_date VARCHAR(20), tracked_at VARCHAR(30), location VARCHAR(60));

INSERT INTO codemaster VALUES ('agent1', 'pass1', '9800000001', 'Y', '356938035643809', NULL, NULL);
INSERT INTO codemaster VALUES ('agent2', 'pass2', '9800000002', 'Y', '490154203237518', NULL, NULL);

INSERT INTO datamaster (alt_date, application_no, name, TaskType, address, mobile, city, pincode, product, remarks,
  Assign_To, Acceptance, UnTrace, application_trace, tat_time, sile_status) VALUES
  ('12/14/2026', '1610001', 'RAVI KUMAR', 'RV', '12 MG ROAD', '9811111111', 'PUNE', '411001', 'HOME LOAN', 'NONE',
   'agent1', NULL, 'No', '', '2026-12-16 11:00', 'Assigned'),
  ('12/14/2026', '1610002', 'ASHA TRADERS', 'BV', '4 LINK STREET', '9822222222', 'PUNE', '411002', 'BUSINESS LOAN', 'NONE',
   'agent1', NULL, 'No', '', '2026-12-16 09:00', 'Assigned'),
  ('12/14/2026', 'RBL20003', 'MEERA SHAH', 'MERV', '7 LAKE VIEW', '9833333333', 'MUMBAI', '400001', 'CAR LOAN', 'NONE',
   'agent1', NULL, 'No', '', '2026-12-17 10:00', 'Assigned'),
  ('12/14/2026', 'ICI40004', 'JOHN DSOUZA', 'RV', '9 HILL ROAD', '9844444444', 'MUMBAI', '400050', 'HOME LOAN', 'NONE',
   'agent2', NULL, 'No', '', '2026-12-16 12:00', 'Assigned');
