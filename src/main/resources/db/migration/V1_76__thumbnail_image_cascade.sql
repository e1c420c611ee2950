-- The thumbnails of an image (avatar, logo) go with it, as those of patient and ophthalmology images do.
alter table thumbnail drop constraint FK8yaikfxtjtvgksd1y773or9ov;
alter table thumbnail add constraint FK8yaikfxtjtvgksd1y773or9ov foreign key (image_identifier) references image on delete cascade;
