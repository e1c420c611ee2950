-- Deleting employees (data cleanup of the users): the rows that belong to an employee go with it,
-- the references that may be empty are cleared.
alter table user_settings drop constraint FKtjfichbe1hwribjfehc9j0apd;
alter table user_settings add constraint FKtjfichbe1hwribjfehc9j0apd foreign key (employee_identifier) references employee on delete cascade;
alter table employee_numbers drop constraint FKv3lmaxkj6v46awx9d7n121ee;
alter table employee_numbers add constraint FKv3lmaxkj6v46awx9d7n121ee foreign key (employee_identifier) references employee on delete cascade;
alter table pathology_provider_employee_account_data drop constraint FK8hprwcj5l8u3yhdyefnvo2u88;
alter table pathology_provider_employee_account_data add constraint FK8hprwcj5l8u3yhdyefnvo2u88 foreign key (employee_identifier) references employee on delete cascade;
alter table pathology_request drop constraint FKmwcccn384g1ktgey1nfox8dcr;
alter table pathology_request add constraint FKmwcccn384g1ktgey1nfox8dcr foreign key (employee_identifier) references employee on delete cascade;
alter table patient_image drop constraint FK7y8d6x656y6c8qof12jdwjk2n;
alter table patient_image add constraint FK7y8d6x656y6c8qof12jdwjk2n foreign key (doctor_identifier) references employee on delete set null;
alter table ophthalmology_images drop constraint FKagqrgk4f7po044wmf31dg0vk9;
alter table ophthalmology_images add constraint FKagqrgk4f7po044wmf31dg0vk9 foreign key (doctor_identifier) references employee on delete set null;
alter table ophthalmology_document drop constraint FK5yq1yk4fmm3sdjfgu3qap2g1w;
alter table ophthalmology_document add constraint FK5yq1yk4fmm3sdjfgu3qap2g1w foreign key (doctor_identifier) references employee on delete set null;
alter table ophthalmology_refraction_data drop constraint FK3llrggj1r2anwwblf2cuhndlv;
alter table ophthalmology_refraction_data add constraint FK3llrggj1r2anwwblf2cuhndlv foreign key (doctor_identifier) references employee on delete set null;
alter table worklist drop constraint FKpwhw40d3r1iv85mumep3ubhvv;
alter table worklist add constraint FKpwhw40d3r1iv85mumep3ubhvv foreign key (employee_identifier) references employee on delete set null;
alter table worklist_entry drop constraint FKr2udqu7s5s37aw9ydjga6gtar;
alter table worklist_entry add constraint FKr2udqu7s5s37aw9ydjga6gtar foreign key (employee_identifier) references employee on delete set null;
